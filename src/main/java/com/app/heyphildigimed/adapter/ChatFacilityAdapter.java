/*
 * Renders each chat message row as one of two bubble layouts, picked by the sender type: the
 * member's own bubble with their profile picture, or a reply bubble with a sender name, action
 * buttons and benefit panels. getView reads the message, reformats its sent time and fills the
 * chosen layout. For replies, it also shows or hides buttons according to keywords found in the
 * message text. The click handlers read and write shared static fields on Data and start other
 * screens. Attachment messages call showImage, which opens a dialog that loads the picture from
 * its URL.
 */
package com.app.heyphildigimed.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.ChatFacilityMessage;
import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.MainActivityHow;
import com.app.heyphildigimed.ui.MapActivity;
import com.app.heyphildigimed.ui.PdfCreator;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatFacilityAdapter extends ArrayAdapter<ChatFacilityMessage> {

    /**
     * Holds the same list object that is passed to the superclass, so chatList.get and getItem in
     * getView read the same messages.
     */
    private List<ChatFacilityMessage> chatList = new ArrayList<>();

    //for CONTEXT
    private Context mContext;

    //for layout inflater
    private LayoutInflater mInflater;

    //constructor
    public ChatFacilityAdapter(@NonNull Context context, List<ChatFacilityMessage> list) {
        // Resource id 0 is passed because getView inflates its own layouts and never uses the
        // superclass default.
        super(context, 0, list);
        //set mContext
        mContext = context;

        //set chatList
        chatList = list;


        //set mInflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * A new view is inflated on every call and convertView is never reused. Each row therefore
     * starts from its layout's default visibilities, and no listener or hidden state carries over
     * from another message.
     */
    @Override
    public @NonNull
    View getView(int position, @Nullable final View convertView, @NonNull ViewGroup parent) {


        // Final because the attachment click listeners below read it after getView has returned.
        final ChatFacilityMessage p = chatList.get(position);

        // Compared with "Member" exactly and case-sensitively below; every other value, including
        // "member", gets the reply layout.
        String senderType = p.getSenderType();





        // Parses sent times written as year-month-day, a literal T, then hours, minutes, seconds
        // and milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // Rewrites the parsed time as abbreviated month name, day, year, 12-hour clock and an
        // AM/PM marker. Both formats use the device's default locale and time zone, so month names
        // follow the device language and the clock time is not shifted between parse and format.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");
        Date date = null;
        try {
            // A parse failure only prints the stack trace and leaves date null, which the fallback
            // below turns into the raw text.
            date = sdf.parse(p.getSentDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A sent time of another pattern is shown as it came.
        String outputText = date == null ? p.getSentDateTime() : outputFormat.format(date);
        // Assigned exactly once, in one of the two branches.
        final View view;



        if (senderType.contentEquals("Member")) {
            // Inflated against parent for layout parameters but not attached; the list attaches
            // the returned view itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_mine_message, parent, false);

            //set fonts
            Typeface helveticaRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica-Regular.ttf");

            //initialize TextView for singleMessage
            TextView singleMessage = (TextView) view.findViewById(R.id.singleMessage);

            //initialize TextView for tiemsamp;
            TextView timestamp = (TextView) view.findViewById(R.id.timestamp);


            singleMessage.setTypeface(helveticaRegular);
            timestamp.setTypeface(helveticaRegular);

            //get image view
            CircularImageView imgFeedbackProfile = (CircularImageView) view.findViewById(R.id.imgFeedbackProfile);

            //check message type
            // if normal text or url
            if (p.getMessageType().contentEquals("text")) {
                // The message is rendered as HTML, so markup such as bold text or links shows
                // formatted instead of as literal tags.
                singleMessage.setText(Html.fromHtml(p.getMsg().toString()));
            } else if (p.getMessageType().contentEquals("file")) {
                // For attachments only the tail of the URL is shown: the prefix
                // Data.CHAT_SUPPORT_LINK + "/Attachment/" is removed and the rest is underlined. A
                // URL without that prefix is shown whole. The click handler still gets the full
                // URL. Message types other than "text" and "file" leave the text as the layout
                // sets it.
                singleMessage.setText(Html.fromHtml("<u>" + p.getUrlPath().toString().replace(Data.CHAT_SUPPORT_LINK + "/Attachment/", "") + "<u>"));
                singleMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("======" + p.getUrlPath());
                        //show the big image
                        showImage(p.getUrlPath());
                    }
                });
            }

            //set timestamp
            timestamp.setText(outputText);

            // The sex-based default icons are used only while Data.hasPhoto is false. If Data.sex is
            // neither "FEMALE" nor "MALE", this falls through to Data.bitmap even when Data.hasPhoto
            // is false.
            if(!Data.hasPhoto && Data.sex.equals("FEMALE")) {
                imgFeedbackProfile.setImageResource(R.drawable.femele_icon);
            }else if(!Data.hasPhoto && Data.sex.equals("MALE")) {
                imgFeedbackProfile.setImageResource(R.drawable.male_icon);
            }else
            {
                imgFeedbackProfile.setImageBitmap(Data.bitmap);
            }

        } else {
            // Reply bubble layout, which carries the sender name, action buttons and benefit
            // panels.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_other_message, parent, false);
            //set fonts
            Typeface helveticaRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica-Regular.ttf");

            //initialize TextView for singleMessage
            TextView singleMessage = (TextView) view.findViewById(R.id.singleMessage);

            // Final because the benefit button listeners below write into it.
            final TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
            //initialize TextView for tiemsamp;
            TextView timestamp = (TextView) view.findViewById(R.id.timestamp);

            //initialize TextView for txtNam;
            TextView txtName = (TextView) view.findViewById(R.id.txtName);

            //initialize button doctors;
            final Button btn_doctors = (Button) view.findViewById(
                    R.id.btn_doctors);

            final Button btn_telemeddoc = (Button) view.findViewById(R.id.btn_telemeddoctors);

            final TextView txt_sample = (TextView)view.findViewById(R.id.samples);

            final ImageView icon_user = (ImageView)view.findViewById(R.id.usericon);

            final Button btn_dental = (Button)view.findViewById(R.id.btn_dental);

            final Button btn_ape = (Button)view.findViewById(R.id.btn_ape);

            final Button btn_maternity = (Button)view.findViewById(R.id.btn_maternity);

            final Button btn_refresh = (Button)view.findViewById(R.id.btn_refresh);

            final TextView txt_sampleq = (TextView)view.findViewById(R.id.txt_sample);

            final TextView txt_viewloa = (TextView)view.findViewById(R.id.viewLOA);

            final TextView txt_viewmap = (TextView)view.findViewById(R.id.viewmap);

            //product views
            RelativeLayout layoutProduct = (RelativeLayout)view.findViewById(R.id.product);
            TextView txt_da = (TextView)view.findViewById(R.id.da);
            TextView txt_ershield = (TextView)view.findViewById(R.id.ershield);
            TextView txt_ervantage = (TextView)view.findViewById(R.id.ervantage);
            TextView txt_healthvantage = (TextView)view.findViewById(R.id.healthvantage);
            TextView txt_loveyourheart = (TextView)view.findViewById(R.id.loveyourheart);
            TextView txt_unliconsult = (TextView)view.findViewById(R.id.unliconsult);
            TextView txt_smartcheckup = (TextView)view.findViewById(R.id.smartcheckup);
            TextView txt_womenshealth = (TextView)view.findViewById(R.id.womenshealtht);
            RelativeLayout layoutProductErvp = (RelativeLayout)view.findViewById(R.id.product_ervp);
            TextView txt_ervp40a = (TextView)view.findViewById(R.id.ervp40a);
            TextView txt_ervp40k = (TextView)view.findViewById(R.id.ervp40k);
            TextView txt_ervp60a = (TextView)view.findViewById(R.id.ervp60a);
            TextView txt_ervp60k = (TextView)view.findViewById(R.id.ervp60k);
            TextView txt_ervp80a = (TextView)view.findViewById(R.id.ervp80a);
            TextView txt_ervp80k = (TextView)view.findViewById(R.id.ervp80k);
            RelativeLayout layoutProductHvp = (RelativeLayout)view.findViewById(R.id.product_hvp);
            TextView txt_hvp40a = (TextView)view.findViewById(R.id.hvp40a);
            TextView txt_hvp40k = (TextView)view.findViewById(R.id.hvp40k);
            TextView txt_hvp60a = (TextView)view.findViewById(R.id.hvp60a);
            TextView txt_hvp60k = (TextView)view.findViewById(R.id.hvp60k);
            TextView txt_hvp80a = (TextView)view.findViewById(R.id.hvp80a);
            TextView txt_hvp80k = (TextView)view.findViewById(R.id.hvp80k);
            RelativeLayout layoutProductUnli = (RelativeLayout)view.findViewById(R.id.product_unli);
            TextView txt_unli65 = (TextView)view.findViewById(R.id.unli65);
            TextView txt_unliadult = (TextView)view.findViewById(R.id.unliadult);
            TextView txt_unlikids = (TextView)view.findViewById(R.id.unlikids);

            singleMessage.setTypeface(helveticaRegular);
            timestamp.setTypeface(helveticaRegular);
            txt_content.setTypeface(helveticaRegular);
            btn_ape.setTypeface(helveticaRegular);
            btn_dental.setTypeface(helveticaRegular);
            btn_maternity.setTypeface(helveticaRegular);
            // Only reply bubbles show a sender name.
            txtName.setText(p.getCxName());

            //check message type
            // if normal text or url
            if (p.getMessageType().contentEquals("text")) {

                singleMessage.setText(Html.fromHtml(p.getMsg().toString()));

            } else if (p.getMessageType().contentEquals("file")) {
                singleMessage.setText(Html.fromHtml("<u>" + p.getUrlPath().toString().replace(Data.CHAT_SUPPORT_LINK + "/Attachment/", "") + "<u>"));
                singleMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //show the big image
                        showImage(p.getUrlPath());
                    }
                });
            }

            // The message is normalised by removing every space and lowercasing, so "What do you
            // mean?" becomes "whatdoyoumean?" and matches. Such a reply hides its icon, text and
            // time. All other replies set those three visible explicitly.
            if(getItem(position).getMsg().toString().replaceAll(" ","").toLowerCase().contentEquals("whatdoyoumean?")) {
                icon_user.setVisibility(View.GONE);
                singleMessage.setVisibility(View.GONE);
                timestamp.setVisibility(View.GONE);
            }else {
                icon_user.setVisibility(View.VISIBLE);
                singleMessage.setVisibility(View.VISIBLE);
                timestamp.setVisibility(View.VISIBLE);
                // A file keeps the underlined file name set above; any other bubble is re-rendered
                // from getMsg as HTML. LinkMovementMethod makes links in the HTML clickable.
                if (!p.getMessageType().contentEquals("file")) {
                    singleMessage.setText(getItem(position).getMsg());
                    singleMessage.setText(Html.fromHtml(getItem(position).getMsg().toString()));
                    singleMessage.setMovementMethod(LinkMovementMethod.getInstance());
                }
                //set timestamp
                timestamp.setText(outputText);
            }



            System.out.println(getItem(position).getMsg().toString().replaceAll(" ","").toLowerCase()+"=====fuck this");
            // These keyword checks run in order, the first match wins, and each branch sets all
            // four action views. Only this first test lowercases. "Healthyday" and
            // "consultadoctor" keep their case after spaces are removed, so "consult a doctor"
            // matches but "Consult a doctor" does not.
            if(getItem(position).getMsg().toString().replaceAll(" ","").toLowerCase().contains("successfullycreatedloa"))
            {
                System.out.println("====chat1");

                // A message confirming a created LOA shows the view-LOA link, which opens
                // PdfCreator.
                txt_viewloa.setVisibility(View.VISIBLE);
                btn_refresh.setVisibility(View.GONE);
                btn_doctors.setVisibility(View.GONE);
                btn_telemeddoc.setVisibility(View.GONE);
            }
            else if(getItem(position).getMsg().toString().replaceAll(" ","").contains("Healthyday"))
            {
                System.out.println("====chat2");
                txt_viewloa.setVisibility(View.GONE);
                btn_refresh.setVisibility(View.GONE);
                btn_doctors.setVisibility(View.GONE);
                btn_telemeddoc.setVisibility(View.GONE);
            }
            else if(getItem(position).getMsg().toString().replaceAll(" ","").contains("consultadoctor"))
            {
                System.out.println("====chat3");
                // Drawing this row clears the shared Data.checkLOA flag as a side effect, every
                // time the list renders it, not only when a button is tapped.
                Data.checkLOA = false;
                txt_viewloa.setVisibility(View.GONE);
                btn_doctors.setVisibility(View.VISIBLE);
                btn_telemeddoc.setVisibility(View.VISIBLE);
                btn_refresh.setVisibility(View.GONE);
            }
            else
            {
                System.out.println("====chat4");
                txt_viewloa.setVisibility(View.GONE);
                btn_doctors.setVisibility(View.GONE);
                btn_telemeddoc.setVisibility(View.GONE);
                btn_refresh.setVisibility(View.GONE);

            }

            // Data.City is reset to "Select Location" before MapActivity starts. The intent is
            // built with the application context, started from the clicked view's context, and
            // given FLAG_ACTIVITY_NEW_TASK.
            txt_viewmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Data.City = "Select Location";
                    v.getContext().startActivity(new Intent(v.getContext().getApplicationContext(), MapActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

            txt_viewloa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext().getApplicationContext(), PdfCreator.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });



            final String[] ss = new String[]{"Search Hospital near my location.","Search Makati Medical.","I need an LOA."  };

            // Unlike the map and LOA handlers, this intent gets no extra flags.
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext().getApplicationContext(),MainActivityHow.class));
                }
            });
            // Raises the shared Data.checkDoctorsClick flag, then opens ChatBubbleActivity without
            // a transition animation.
            btn_doctors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Data.checkDoctorsClick = true;
                    v.getContext().startActivity(new Intent(v.getContext().getApplicationContext(),ChatBubbleActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));

                }
            });
            // Data.questions is assigned after startActivity. The new activity is only created
            // after this click handler returns on the main thread, so the value is already set by
            // then.
            btn_telemeddoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Data.checkTelemedClick = true;
                    v.getContext().startActivity(new Intent(v.getContext().getApplicationContext(),ChatBubbleActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    Data.questions = "consultation online";

                }
            });

            // Tests the rendered bubble text, with HTML tags already stripped, for both "Member"
            // and "Benefits", case kept. A match shows the dental and APE buttons, and the
            // maternity button only when Data.sex is exactly "FEMALE". Otherwise all three keep
            // the visibility the freshly inflated layout gives them.
            if(singleMessage.getText().toString().contains("Member") &&
                    singleMessage.getText().toString().contains("Benefits"))
            {
                btn_dental.setVisibility(View.VISIBLE);
                btn_ape.setVisibility(View.VISIBLE);
                if(Data.sex.equals("FEMALE"))
                {
                    btn_maternity.setVisibility(View.VISIBLE);
                }
            }

            // Each benefit button reveals txt_content and replaces its text with a green heading
            // plus a benefits list flattened by regex edits: brackets and braces are removed, each
            // ", " becomes a line break and "Services=" is dropped. For instance, "[{Services=A},
            // {Services=B}]" becomes "{Services=A}, {Services=B}", then "Services=A, Services=B",
            // then "Services=A<br/>Services=B", then "A<br/>B". A ", " inside a service name also
            // breaks the line. Pressing another benefit button overwrites the panel.
            btn_maternity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_content.setVisibility(View.VISIBLE);
                    txt_content.setText(Html.fromHtml("<p><strong><font color='#008444'>Maternity Benefits</font></strong></p>"+ Data.maternity_benefits.toString()
                            .replaceAll("\\[|\\]","")
                            .replaceAll("\\{|\\}","")
                            .replaceAll(", ","<br/>")
                            .replaceAll("Services=","")));
                }
            });

            // Same flattening as the maternity handler, applied to Data.ape_benefits.
            btn_ape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_content.setVisibility(View.VISIBLE);

                    txt_content.setText(Html.fromHtml("<p><strong><font color='#008444'>APE Benefits</font></strong></p>"+Data.ape_benefits.toString()
                            .replaceAll("\\[|\\]","")
                            .replaceAll("\\{|\\}","")
                            .replaceAll(", ","<br/>")
                            .replaceAll("Services=","")));
                }
            });

            // Same flattening again, applied to Data.dental_benefits.
            btn_dental.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    txt_content.setVisibility(View.VISIBLE);

                    txt_content.setText(Html.fromHtml("<p><strong><font color='#008444'>Dental Benefits</font></strong></p>"+Data.dental_benefits.toString()
                            .replaceAll("\\[|\\]","")
                            .replaceAll("\\{|\\}","")
                            .replaceAll(", ","<br/>")
                            .replaceAll("Services=","")));
                }
            });
        }


        return view;
    }

    /**
     * Builds a new dialog on mContext, the context given to the constructor, on every call.
     */
    public void showImage(String url) {
        //full image preview dialog
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//remove title header
        dialog.setContentView(R.layout.dialog_show_images);
        // A transparent window background leaves only the layout's own drawing visible around the
        // picture.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //remove dialog default background
        dialog.setCancelable(true);
        // Returns true for every key, so all key events stop here. Back dismisses the dialog and
        // every other key does nothing.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        ImageView imgAttachment = (ImageView) dialog.findViewById(R.id.imgAttachment);
        // Picasso loads the URL asynchronously and fills the ImageView when the picture arrives.
        // The dialog is shown at once and may stay empty until the download finishes.
        Picasso.get().load(url).into(imgAttachment);

        dialog.show();
    }
}
