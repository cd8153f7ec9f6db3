/*
 * Lists merchants with a logo, name and description, and turns a tap on a row's view-more label
 * into a network lookup of that merchant's promotions. The click starts a GetPromoList task. The
 * task shows a blocking progress dialog and fetches and parses the promo JSON off the UI thread
 * into the adapter's promoDetails field. Back on the UI thread it either opens a full-screen
 * dialog for the first promo or shows a toast. Row views are recycled through a MerchantHolder
 * kept in each view's tag.
 */
package com.app.heyphildigimed.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.model.MerchantPromoDetails;
import com.app.heyphildigimed.model.PromoDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailsAdapter extends ArrayAdapter<MerchantPromoDetails> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MerchantPromoDetails> merchantPromoDetails;
    private ArrayList<PromoDetails> promoDetails;

    /**
     * Set to the item being bound on each getView call, so it holds only the last row drawn, not
     * the row a click came from.
     */
    private MerchantPromoDetails data;

    public MerchantDetailsAdapter(@NonNull Context context, ArrayList<MerchantPromoDetails> merchantPromoDetails) {
        // The same list object goes to super and to merchantPromoDetails, so the overrides below
        // read the list ArrayAdapter itself holds.
        super(context, 0, merchantPromoDetails);
        mContext = context;
        this.merchantPromoDetails = merchantPromoDetails;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return merchantPromoDetails.size();
    }

    @Nullable
    @Override
    public MerchantPromoDetails getItem(int position) {
        return merchantPromoDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's hashCode, so two items with equal hash codes get the same id.
        return merchantPromoDetails.get(position).hashCode();
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        MerchantHolder holder = new MerchantHolder();
        data = getItem(position);

        // Only a freshly inflated row needs its views looked up; a recycled row already carries
        // its MerchantHolder as the tag, and the holder made above is dropped.
        if(convertView==null){
            view = mInflater.inflate(R.layout.merchant_list_item,parent,false);

            ImageView imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            TextView txtName = view.findViewById(R.id.txtName);
            TextView txtDetails = view.findViewById(R.id.txtDetails);
            TextView txtViewMore = view.findViewById(R.id.txtViewMoreMore);

            holder.logo=imgLogo;
            holder.name=txtName;
            holder.details=txtDetails;
            holder.viewmore=txtViewMore;

            view.setTag(holder);
        }else{

            holder = (MerchantHolder)view.getTag();
        }
        System.out.println(data.getMerchantID()+"=====image url");
        // Spaces are stripped only to test for a blank URL. For example, "  " becomes "" and the
        // row falls back to the agent drawable, while "a b.png" is loaded as "a%20b.png" so the
        // space is valid in the URL.
        if(data.getLogoUrl1().replaceAll(" ","").equals("")) {
            holder.logo.setImageResource(R.drawable.agent);
        }else{
            Picasso.get()
                    .load(data.getLogoUrl1().replaceAll(" ","%20"))
                    .into(holder.logo);
        }
        holder.name.setText(data.getName());
        holder.details.setText(data.getDescTx());
        // The listener is set on every bind so that a recycled row starts the lookup for its
        // current position rather than the one it was first inflated for; each tap starts a new
        // task.
        holder.viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetPromoList(merchantPromoDetails.get(position).getMerchantID()).execute();
            }
        });

        holder.position = position;
        return view;
    }
    private static class MerchantHolder {
        public ImageView logo;
        public TextView name;
        public TextView details;
        public TextView viewmore;
        public int position;
    }

    /**
     * Fetches one merchant's promotions; an AsyncTask instance can be executed only once, so the
     * click handler builds a new one each time.
     */
    public class GetPromoList extends AsyncTask<Void, Void, ArrayList<PromoDetails>> {
        ProgressDialog pDialog;
        public String merchantID;
        public GetPromoList(String merchantID) {
            this.merchantID =merchantID;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user can't leave it until onPostExecute dismisses it.
            pDialog = new ProgressDialog(mContext);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected ArrayList<PromoDetails> doInBackground(final Void... result) {
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=====url"+Data.MERCHANT_LINK+"/MerchantPartner.svc/GetPromoList/?merchantid="+merchantID+"&certno="+Data.cert+"==========full data xxx");
            // A GET request carrying the merchant id and the certno query parameter taken from
            // Data.cert; a null reply skips parsing and yields an empty list.
            String jsonStr = sh.makeServiceCall(Data.MERCHANT_LINK+"/MerchantPartner.svc/GetPromoList/?merchantid="+merchantID+"&certno="+ Data.cert, ServiceHandler1.GET);
            // A new list replaces the outer promoDetails field on each run, so the field ends up
            // holding the latest task's result.
            promoDetails = new ArrayList<>();
            if(jsonStr!=null) {
                try {
                    System.out.println(jsonStr+"====full data");
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    JSONArray promoArray;
                    System.out.println(jsonArray.toString()+"====full data 1");
                    // Only the first object of the top-level array is read; its Message field
                    // decides whether a PromoDetails array is present.
                    JSONObject jobject = jsonArray.getJSONObject(0);
                    System.out.println(jobject.toString()+"====full data 2");
                    // A message containing "No record/s found" leaves promoArray null, which gives
                    // an empty list and the toast in onPostExecute.
                    if(jobject.getString("Message")!=null && !jobject.getString("Message").contains("No record/s found")) {
                        promoArray = jobject.getJSONArray("PromoDetails");
                    }else{
                        promoArray = null;

                    }
                    if(promoArray!=null) {
                        for (int i = 0; i < promoArray.length(); i++) {
                            JSONObject jobj = promoArray.getJSONObject(i);

                            // Every key is read with getString, so one missing key throws
                            // JSONException and ends the loop; the promos added before it are
                            // still returned.
                            String disclaimer = jobj.getString("Disclaimer");
                            String howToClaim = jobj.getString("HowToClaim");
                            String merchantID = jobj.getString("MerchantID");
                            String promoCode = jobj.getString("PromoCode");
                            String promoDescLong = jobj.getString("PromoDescLong");
                            String promoDescShort = jobj.getString("PromoDescShort");
                            String promoID = jobj.getString("PromoID");
                            String promoRemarks = jobj.getString("PromoRmrks");
                            String promoValidLoc = jobj.getString("PromoValidLoc");
                            String promoValidity = jobj.getString("PromoValidity");
                            String termsCond = jobj.getString("TermsCond");
                            String merchantName = jobj.getString("MerchantName");
                            promoDetails.add(new PromoDetails(disclaimer, howToClaim, merchantID, promoCode, promoDescLong, promoDescShort, promoID, promoRemarks, promoValidLoc, promoValidity, termsCond,merchantName));
                        }
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return promoDetails;
        }

        @Override
        protected void onPostExecute(final ArrayList<PromoDetails> result) {
            // Runs on the UI thread, so the progress dialog is dismissed here whatever the parse
            // result was.
            if(pDialog.isShowing())
                pDialog.dismiss();

            // Only the first promo in the result is shown, even when the merchant has several.
            if(result != null && !result.isEmpty()){
                final Dialog dialog;
                final WebView webPromotion;
                // pish and pas wrap each HTML fragment in a page that loads the Leelawadee font
                // from the app's assets and justifies the text.
                String pish = "<html><head><style type=\"text/css\">@font-face {font-family: Leelawadee;" +
                        "src: url(\"file:///android_asset/fonts/Leelawadee.ttf\")}body {font-family: Leelawadee;font-size: medium;" +
                        "text-align: justify;}</style></head><body>";

                String pas = "</body></html>";

                dialog = new Dialog(mContext);
                // A transparent window background plus MATCH_PARENT width and height make the
                // dialog_view_more layout fill the screen.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_view_more);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setCancelable(true);
                TextView txtTitle = dialog.findViewById(R.id.txtTitle);
                txtTitle.setText(Data.MERCHANT_CATEGORY);
                TextView txtMerchantName = dialog.findViewById(R.id.txtMerchantName);

                txtMerchantName.setText(result.get(0).getMerchantName());
                TextView txtShortDesc = dialog.findViewById(R.id.txtShortDesc);

                txtShortDesc.setText(result.get(0).getPromoDescShort());

                webPromotion = (WebView)dialog.findViewById( R.id.webPromotion);
                webPromotion.getSettings().setDefaultFontSize(13);
                String s = pish+result.get(0).getPromoDescLong()+pas;


                // The long description, valid locations and terms each go into their own WebView
                // as HTML at a default font size of 13.
                webPromotion.loadDataWithBaseURL("", pish+result.get(0).getPromoDescLong()+pas, "text/html", "UTF-8", null);

                TextView txtDuration = dialog.findViewById(R.id.txtDuration);
                txtDuration.setText(result.get(0).getPromoValidity());
                WebView webLocation = (WebView)dialog.findViewById( R.id.webLocation);
                webLocation.getSettings().setDefaultFontSize(13);
                webLocation.loadDataWithBaseURL(null, pish+result.get(0).getPromoValidLoc()+pas, "text/html", "UTF-8", null);
                WebView webTermsAndCondition = (WebView)dialog.findViewById( R.id.webTermsAndCondition);
                webTermsAndCondition.getSettings().setDefaultFontSize(13);
                webTermsAndCondition.loadDataWithBaseURL( null, pish+result.get(0).getTermsCond()+pas, "text/html", "UTF-8", null);


                final TextView txtQRCode = dialog.findViewById(R.id.txtQRCode);
                txtQRCode.setText(result.get(0).getPromoCode());




                Button btnBack = dialog.findViewById(R.id.btnBack);
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is also cancelable, so the system back key closes it as well
                        // as this button.
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }else{
                Toast.makeText(mContext,"No information found.",Toast.LENGTH_SHORT).show();

            }
        }
    }

}
