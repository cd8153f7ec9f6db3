/*
 * Renders chat messages as list rows, choosing one of two layouts by whether the message is the
 * user's own. User rows show the text, a time and an avatar picked from Data; other rows scan the
 * message text for keywords to decide which action buttons appear, and wire click handlers that
 * open screens or set static flags in Data. Product labels write a URL into Data.productUrl and
 * then start one of two AsyncTasks, which fetch JSON through ServiceHandler1 and then either open
 * ProductBuy for a single product or fill Data's product lists and open ProductList. Because the
 * tasks read the URL from Data rather than taking a parameter, each handler must set
 * Data.productUrl before calling execute.
 */
package com.app.heyphildigimed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.MainActivityHow;
import com.app.heyphildigimed.ui.MapActivity;
import com.app.heyphildigimed.ui.PdfCreator;
import com.app.heyphildigimed.ui.ProductBuy;
import com.app.heyphildigimed.ui.ProductList;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Array-backed adapter whose rows are built fresh in getView; the per-row click listeners capture
 * the views of that row only.
 */
public class ChatArrayAdapter extends ArrayAdapter<ChatMessage>
{

	Context context;
	ChatBubbleActivity chatBubbleActivity = new ChatBubbleActivity();

	@Override
	public int getViewTypeCount()
	{
		// return the total number of view types. this value should never change
		// at runtime.
		return 4;
	}

	@Override
	public int getItemViewType(int position)
	{
		// return a value between 0 and (getViewTypeCount - 1)
		ChatMessage item = getItem(position);
		// Maps each message to one of two row kinds: the user's own messages use MY_MESSAGE (0)
		// and all others use OTHER_MESSAGE (1).
		return item.isMine() ? MY_MESSAGE : OTHER_MESSAGE;
	}

	/**
	 * Row kind codes returned by getItemViewType and compared in getView.
	 */
	private static final int MY_MESSAGE = 0, OTHER_MESSAGE = 1;

	public ChatArrayAdapter(Context context, List<ChatMessage> data)
	{
		// The layout given to the superclass is not what rows are built from; getView inflates
		// item_mine_message or item_other_message itself.
		super(context, R.layout.item_mine_message, data);
	}

	/**
	 * Builds a row by inflating a new view for its kind on every call; the passed convertView is
	 * not reused, so nothing carries over from a recycled row.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{

		int viewType = getItemViewType(position);
		// Message time as a long; DateFormat.format treats a Number as epoch milliseconds.
		long date = getItem(position).getTime();
		// Formats as 12-hour clock with AM/PM in the default locale, e.g. a message at 14:05 shows
		// "2:05 PM".
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		String dateString = sdf.format(date);
		View convertView1 = null;

		if (viewType == MY_MESSAGE)
		{
			convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_message, parent, false);

			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Helvetica-Regular.ttf");

			TextView textView = (TextView) convertView1
					.findViewById(R.id.singleMessage);
			TextView timestamp = (TextView) convertView1
					.findViewById(R.id.timestamp);

			textView.setTypeface(tf);
			timestamp.setTypeface(tf);

			CircularImageView imageView = (CircularImageView) convertView1
					.findViewById(R.id.imgFeedbackProfile);

			textView.setText(Html.fromHtml(getItem(position).getContent().toString()));
			timestamp.setText(dateString);

			// Avatar choice: with no photo, a FEMALE or MALE sex picks the matching icon; any
			// other case, including a photo being present or an unmatched sex value, shows
			// Data.bitmap.
			if (!Data.hasPhoto && Data.sex.equals("FEMALE"))
			{
				imageView.setImageResource(R.drawable.femele_icon);
			}
			else if (!Data.hasPhoto && Data.sex.equals("MALE"))
			{
				imageView.setImageResource(R.drawable.male_icon);
			}
			else
			{
				imageView.setImageBitmap(Data.bitmap);
			}

		}
		else
		{
			// Other-party row: looks up every view first, then sets visibility from the message
			// text, then attaches listeners.
			convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.item_other_message, parent, false);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Helvetica-Regular.ttf");

			TextView textView1 = (TextView) convertView1
					.findViewById(R.id.singleMessage);
			TextView timestamp = (TextView) convertView1
					.findViewById(R.id.timestamp);
			Button btn_doctors = (Button) convertView1
					.findViewById(R.id.btn_doctors);
			Button btn_telemeddoc = (Button) convertView1
					.findViewById(R.id.btn_telemeddoctors);
			TextView samples = (TextView) convertView1
					.findViewById(R.id.samples);
			TextView txt_content = (TextView) convertView1
					.findViewById(R.id.txt_content);
			ImageView imageView = (ImageView) convertView1
					.findViewById(R.id.usericon);
			Button btn_dental = (Button) convertView1
					.findViewById(R.id.btn_dental);
			Button btn_ape = (Button) convertView1
					.findViewById(R.id.btn_ape);
			Button btn_maternity = (Button) convertView1
					.findViewById(R.id.btn_maternity);
			Button btn_refresh = (Button) convertView1
					.findViewById(R.id.btn_refresh);
			TextView txtSample = (TextView) convertView1
					.findViewById(R.id.txt_sample);
			TextView viewloa = (TextView) convertView1
					.findViewById(R.id.viewLOA);
			TextView viewmap = (TextView) convertView1
					.findViewById(R.id.viewmap);
			RelativeLayout layout = (RelativeLayout) convertView1
					.findViewById(R.id.product);
			TextView txtDengueAssit = (TextView) convertView1
					.findViewById(R.id.da);
			TextView txtErShield = (TextView) convertView1
					.findViewById(R.id.ershield);
			TextView txtErVantage = (TextView) convertView1
					.findViewById(R.id.ervantage);
			TextView txtHealthVantage = (TextView) convertView1
					.findViewById(R.id.healthvantage);
			TextView txtLove = (TextView) convertView1
					.findViewById(R.id.loveyourheart);
			TextView txtUnli = (TextView) convertView1
					.findViewById(R.id.unliconsult);
			TextView txtSmart = (TextView) convertView1
					.findViewById(R.id.smartcheckup);
			TextView txtWomen = (TextView) convertView1
					.findViewById(R.id.womenshealtht);

			RelativeLayout layout_ervp = (RelativeLayout) convertView1
					.findViewById(R.id.product_ervp);
			TextView txterv40a = (TextView) convertView1
					.findViewById(R.id.ervp40a);
			TextView txterv40k = (TextView) convertView1
					.findViewById(R.id.ervp40k);
			TextView txterv60a = (TextView) convertView1
					.findViewById(R.id.ervp60a);
			TextView txterv60k = (TextView) convertView1
					.findViewById(R.id.ervp60k);
			TextView txterv80a = (TextView) convertView1
					.findViewById(R.id.ervp80a);
			TextView txterv80k = (TextView) convertView1
					.findViewById(R.id.ervp80k);

			RelativeLayout layout_hvp = (RelativeLayout) convertView1
					.findViewById(R.id.product_hvp);
			TextView txthvp40a = (TextView) convertView1
					.findViewById(R.id.hvp40a);
			TextView txthvp40k = (TextView) convertView1
					.findViewById(R.id.hvp40k);
			TextView txthvp60a = (TextView) convertView1
					.findViewById(R.id.hvp60a);
			TextView txthvp60k = (TextView) convertView1
					.findViewById(R.id.hvp60k);
			TextView txthvp80a = (TextView) convertView1
					.findViewById(R.id.hvp80a);
			TextView txthvp80k = (TextView) convertView1
					.findViewById(R.id.hvp80k);

			RelativeLayout layout_unli = (RelativeLayout) convertView1
					.findViewById(R.id.product_unli);
			TextView txtunli65 = (TextView) convertView1
					.findViewById(R.id.unli65);
			TextView txtunliadult = (TextView) convertView1
					.findViewById(R.id.unliadult);
			TextView txtunlikid = (TextView) convertView1
					.findViewById(R.id.unlikids);

			textView1.setTypeface(tf);
			timestamp.setTypeface(tf);
			txt_content.setTypeface(tf);
			btn_ape.setTypeface(tf);
			btn_dental.setTypeface(tf);
			btn_maternity.setTypeface(tf);

			// Normalizes the content by removing spaces and lowercasing, so "What do you mean?"
			// becomes "whatdoyoumean?" and matches exactly; such a row hides the icon, text and
			// time.
			if (getItem(position).getContent().toString()
					.replaceAll(" ", "").toLowerCase()
					.contentEquals("whatdoyoumean?"))
			{

				imageView.setVisibility(View.GONE);
				textView1.setVisibility(View.GONE);
				timestamp.setVisibility(View.GONE);
			}
			else
			{
				imageView.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.VISIBLE);
				timestamp.setVisibility(View.VISIBLE);

				textView1.setText(getItem(position).getContent());
				// Content is rendered as HTML, and LinkMovementMethod makes any links in it
				// clickable.
				textView1.setText(Html.fromHtml(getItem(position).getContent().toString()));
				textView1.setMovementMethod(LinkMovementMethod.getInstance());
				timestamp.setText(dateString);
			}

			System.out.println(getItem(position).getContent().toString()
					.replaceAll(" ", "").toLowerCase()
					+ "=====fuck this");

			// Keyword checks run in order and the first match wins. The LOA check lowercases the
			// space-free text, so "Successfully created LOA" matches; the next two checks only
			// remove spaces and stay case-sensitive, e.g. "Healthy day" matches but "healthy day"
			// does not.
			if (getItem(position).getContent().toString()
					.replaceAll(" ", "").toLowerCase().contains("successfullycreatedloa"))
			{
				viewloa.setVisibility(View.VISIBLE);
				btn_refresh.setVisibility(View.GONE);
				btn_doctors.setVisibility(View.GONE);
				btn_telemeddoc.setVisibility(View.GONE);
			}
			else if (getItem(position).getContent().toString()
					.replaceAll(" ", "").contains("Healthyday"))
			{
				viewloa.setVisibility(View.GONE);
				btn_refresh.setVisibility(View.GONE);
				btn_doctors.setVisibility(View.GONE);
				btn_telemeddoc.setVisibility(View.GONE);
			}
			else if (getItem(position).getContent().toString()
					.replaceAll(" ", "").contains("consultadoctor"))
			{
				// Resets the shared LOA flag each time a consult-a-doctor row is bound, which
				// includes rebinding while scrolling.
				Data.checkLOA = false;
				viewloa.setVisibility(View.GONE);
				btn_doctors.setVisibility(View.VISIBLE);
				btn_telemeddoc.setVisibility(View.VISIBLE);
				btn_refresh.setVisibility(View.GONE);
			}
			else
			{
				viewloa.setVisibility(View.GONE);
				btn_doctors.setVisibility(View.GONE);
				btn_telemeddoc.setVisibility(View.GONE);
				btn_refresh.setVisibility(View.GONE);

			}

			viewmap.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Resets the shared city value before the map screen opens.
					Data.City = "Select Location";
					arg0.getContext()
							.startActivity(new Intent(arg0.getContext()
									.getApplicationContext(), MapActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			});
			// Opens the PdfCreator screen; the link is only visible on rows whose text matched the
			// LOA keyword.
			viewloa.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					arg0.getContext()
							.startActivity(new Intent(arg0.getContext()
									.getApplicationContext(), PdfCreator.class)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				}
			});

			String[] ss = { "Search Hospital near my location.",
					"Search Makati Medical.", "I need an LOA." };

			// Opens MainActivityHow; the button is hidden by every branch above.
			btn_refresh.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					arg0.getContext()
							.startActivity(new Intent(
									arg0.getContext().getApplicationContext(),
									MainActivityHow.class));
				}
			});
			btn_doctors.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Sets the shared flag that ChatBubbleActivity can read, before launching it
					// without a transition animation.
					Data.checkDoctorsClick = true;
					arg0.getContext()
							.startActivity(new Intent(arg0.getContext()
									.getApplicationContext(),
									ChatBubbleActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
				}
			});

			btn_telemeddoc.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Same launch as the doctors button but marks the telemedicine path instead.
					Data.checkTelemedClick = true;
					arg0.getContext()
							.startActivity(new Intent(arg0.getContext()
									.getApplicationContext(),
									ChatBubbleActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));

					// Stores the follow-up question text in Data after requesting the launch.
					Data.questions = "consultation online";
				}
			});

			// Tests the rendered row text, after HTML conversion, for both words with exact case;
			// dental and APE buttons appear, and maternity only when Data.sex is FEMALE.
			if (textView1.getText().toString()
					.contains("Member") && textView1
					.getText().toString().contains("Benefits"))
			{

				btn_dental.setVisibility(View.VISIBLE);
				btn_ape.setVisibility(View.VISIBLE);
				if (Data.sex.equals("FEMALE"))
				{
					btn_maternity.setVisibility(View.VISIBLE);
				}

			}

			// Each benefit button reuses the single txt_content view, so a later click replaces
			// the text of an earlier one.
			btn_maternity.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					txt_content.setVisibility(View.VISIBLE);

					// Turns the string form of the benefits into HTML lines: for a string such as
					// "[{Services=X}, {Services=Y}]", brackets and braces are removed, ", "
					// becomes "<br/>" and "Services=" is dropped, giving "X<br/>Y" under the green
					// heading.
					txt_content.setText(Html.fromHtml("<p><strong><font color='#008444'>Maternity Benefits</font></strong></p>" + Data.maternity_benefits.toString().replaceAll("\\[|\\]", "")
							.replaceAll("\\{|\\}", "")
							.replaceAll(", ", "<br/>")
							.replaceAll("Services=", "")));
				}
			});

			btn_ape.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					txt_content.setVisibility(View.VISIBLE);

					txt_content.setText(Html.fromHtml("<p><strong><font color='#008444'>APE Benefits</font></strong></p>" + Data.ape_benefits.toString().replaceAll("\\[|\\]", "")
							.replaceAll("\\{|\\}", "")
							.replaceAll(", ", "<br/>")
							.replaceAll("Services=", "")));

				}
			});

			btn_dental.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					txt_content.setVisibility(View.VISIBLE);

					txt_content.setText(Html.fromHtml("<p><strong><font color='#008444'>Dental Benefits</font></strong></p>" + Data.dental_benefits.toString().replaceAll("\\[|\\]", "")
							.replaceAll("\\{|\\}", "")
							.replaceAll(", ", "<br/>")
							.replaceAll("Services=", "")));

				}
			});

			// Product labels: those using info.php run GetProducts to open one product, those
			// using type.php run GetAllProducts to open a list, except the LYH handler, which uses
			// type.php with GetProducts.
			txtDengueAssit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					// The URL must be written before execute, since doInBackground reads
					// Data.productUrl when it runs.
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=DACA";
					new GetProducts().execute();
				}

			});
			txtErShield.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERS";
					new GetProducts().execute();

				}
			});

			txtErVantage.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					// A type query fills the shared product lists and opens the list screen.
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/type.php?type=ERVP";
					new GetAllProducts().execute();

				}
			});

			txtHealthVantage.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/type.php?type=HVP";
					new GetAllProducts().execute();

				}
			});

			txtLove.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					// Pairs a type.php URL with GetProducts, so only the last item in the returned
					// array reaches the buy screen.
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/type.php?type=LYH";
					new GetProducts().execute();

				}
			});

			txtUnli.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/type.php?type=MDC";
					new GetAllProducts().execute();

				}
			});

			txtSmart.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=SCU";

					new GetProducts().execute();

				}
			});

			txtWomen.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=WH";
					new GetProducts().execute();

				}
			});

			// Each tier label below differs only in the model code sent to info.php.
			txterv40a.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERVPA40";
					new GetProducts().execute();

				}
			});
			txterv40k.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERVPK40";
					new GetProducts().execute();

				}
			});
			txterv60a.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERVPA60";
					new GetProducts().execute();

				}
			});
			txterv60k.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERVPK60";
					new GetProducts().execute();

				}
			});
			txterv80a.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERVPA80";
					new GetProducts().execute();
				}
			});
			txterv80k.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=ERVPK80";
					new GetProducts().execute();

				}
			});

			txthvp40a.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=HVA40";
					new GetProducts().execute();

				}
			});
			txthvp40k.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=HVK40";
					new GetProducts().execute();

				}
			});
			txthvp60a.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=HVA60";
					new GetProducts().execute();

				}
			});
			txthvp60k.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=HVK60";
					new GetProducts().execute();
				}
			});
			txthvp80a.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=HVA80";
					new GetProducts().execute();

				}
			});
			txthvp80k.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=HVK80";
					new GetProducts().execute();
				}
			});

			txtunli65.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=MDC65";
					new GetProducts().execute();
				}
			});
			txtunliadult.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=MDCA";
					new GetProducts().execute();

				}
			});
			txtunlikid.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Data.productUrl = Data.MARKET_PLACE_LINK + "tuts_rest/info.php?model=MDCK";

					new GetProducts().execute();

				}
			});

		}

		return convertView1;
	}

	/**
	 * Fetches one product on a worker thread and opens ProductBuy with it on the UI thread.
	 */
	class GetProducts extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		/**
		 * Holds the parsed product between doInBackground and onPostExecute; all stay null if the
		 * fetch or parse fails.
		 */
		String ProductName;
		String ProductPrice;
		String ProductImage;
		String ProductContent;
		String ProductDescripion;

		@Override
		protected Void doInBackground(Void... arg0)
		{

			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.productUrl, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null)
			{

				try
				{

					JSONObject jsonObj = new JSONObject(jsonStr);
					// Expects an object with an "info" array; a missing key or non-JSON reply
					// throws JSONException, which is caught and logged.
					JSONArray jarr2 = jsonObj.getJSONArray("info");
					System.out.println("============inside parser123"
							+ jarr2);
					// Each pass overwrites the fields, so when "info" has several entries only the
					// last one is kept.
					for (int i = 0; i < jarr2.length(); i++)
					{
						final JSONObject c = jarr2.getJSONObject(i);
						// A name such as "A+B" becomes "A B".
						ProductName = c.get("name").toString()
								.replaceAll("[+]", " ");
						// Removes a literal ".0000", e.g. "1500.0000" becomes "1500".
						ProductPrice = c.get("price").toString()
								.replaceAll("\\.0000", "");
						ProductImage = c.get("image").toString();
						ProductContent = c.get("custom_desc").toString();
						// Read last in the loop, so a null here means no entry was fully read;
						// onPostExecute uses it as the success check.
						ProductDescripion = c.get("description").toString();
					}

				} catch (final JSONException e)
				{
					e.printStackTrace();

				}

			}
			else
			{
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			System.out
					.println("============inside parser123" + ProductPrice + ProductName);
			// Runs on the UI thread after doInBackground; a null ProductDescripion covers a null
			// response, a parse error or an empty array.
			if (ProductDescripion == null)
			{
				// No product read (failed call or a missing field): no buy screen.
				Toast.makeText(getContext(), "Couldn't get any data from the url", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(getContext(), ProductBuy.class);
			intent.putExtra("Product", ProductName);
			intent.putExtra("Price", ProductPrice);
			intent.putExtra("Image", ProductImage);
			// The buy screen's "Content" extra carries the description field; ProductContent is
			// not passed on.
			intent.putExtra("Content", ProductDescripion);
			getContext().startActivity(intent);

		}
	}

	/**
	 * Fetches every product of a type into Data's shared lists, then opens ProductList.
	 */
	class GetAllProducts extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Clears the five lists on the UI thread before the fetch, so results from an earlier
			// query never mix with the new ones.
			Data.productList.clear();
			Data.productID.clear();
			Data.productContent.clear();
			Data.productImage.clear();
			Data.productDescription.clear();

		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			// Creating service handler class instance
			ServiceHandler1 sh = new ServiceHandler1();
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(Data.productUrl, ServiceHandler1.GET);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null)
			{

				try
				{

					JSONObject jsonObj = new JSONObject(jsonStr);
					JSONArray jarr2 = jsonObj.getJSONArray("info");
					System.out.println("============inside parser123"
							+ jarr2);
					// Appends one entry per array element to each list, keeping them
					// index-aligned: position i in every list describes element i of "info".
					for (int i = 0; i < jarr2.length(); i++)
					{
						final JSONObject c = jarr2.getJSONObject(i);
						Data.productList.add(""
								+ c.get("name").toString()
										.replaceAll("[+]", " "));
						// Despite the list name, this receives the price string with ".0000"
						// removed.
						Data.productID.add(""
								+ c.get("price").toString()
										.replaceAll("\\.0000", ""));
						// Concatenating with "" turns a JSON null into the text "null" rather than
						// failing.
						Data.productContent.add("" + c.get("custom_desc"));

						Data.productImage.add(""
								+ c.get("image"));

						Data.productDescription.add(""
								+ c.get("description"));

					}

				} catch (final JSONException e)
				{
					e.printStackTrace();

				}

			}
			else
			{
				Log.e("ServiceHandler1", "Couldn't get any data from the url");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			// Opens the list screen whether or not the fetch succeeded; on failure the lists are
			// simply empty or partly filled.
			Intent i = new Intent(getContext(), ProductList.class);
			getContext().startActivity(i);

		}
	}

}
