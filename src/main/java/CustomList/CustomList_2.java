/*
 * Binds parallel string arrays to product list rows, one row per array index. For each row,
 * getView inflates list_single, loads the product picture with Glide from a URL under
 * Data.DEFAULT_LINK, and fills the name, price, content and description views. Each row's views
 * then hold that row's data: the buy button and the view-more dialog read the product name, price,
 * image file name and description back from those views, not from the arrays. Both buy paths start
 * ProductBuy with the same four extras.
 */
package CustomList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ui.ProductBuy;
import com.app.heyphildigimed.ui.ProductList;
import com.bumptech.glide.Glide;

public class CustomList_2 extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * The five arrays are parallel, so index i of each describes the same product, and each must
     * be at least as long as proContent or getView throws for the later rows.
     */
    private final String[] proID;
    private final String[] proContent;
    private final String[] product;
    private final String[] proImage;
    private final String[] proDesc;

    private ProductList productList;

    public CustomList_2(Activity context,
                      String[] proID, String[] proContent,String[] product,String[] proImage,String[] proDesc) {
        // Passing proContent as the adapter's items makes its length the row count.
        super(context, R.layout.list_single, proContent);
        this.context = context;
        this.proID = proID;
        this.proContent = proContent;
        this.product = product;
        this.proImage = proImage;
        this.proDesc = proDesc;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call, without a parent, so the view argument passed in
        // is not reused.
        View rowView= inflater.inflate(R.layout.list_single, null, true);
        // This is a TextView that holds the image file name, so the click handlers can rebuild the
        // image URL and pass it on.
        final TextView imageView = (TextView) rowView.findViewById(R.id.img);
        final TextView prices = (TextView) rowView.findViewById(R.id.prices);
        final TextView products =(TextView) rowView.findViewById(R.id.products);

        Button button = (Button) rowView.findViewById(R.id.btn_details);
        final Button btn_buy = (Button) rowView.findViewById(R.id.btn_buy);
        final ImageView product_image = (ImageView) rowView.findViewById(R.id.product_image);
        final TextView product_name = (TextView) rowView.findViewById(R.id.product_name);
        final TextView product_desc = (TextView) rowView.findViewById(R.id.product_description);
        final TextView view_more = (TextView) rowView.findViewById(R.id.viewmore);
        final TextView description = (TextView) rowView.findViewById(R.id.Description);

        Glide.with(getContext())
                .load(Data.DEFAULT_LINK + "/Images/"+proImage[position]).into(product_image);
        product_name.setText(product[position]);
        imageView.setText(proImage[position]);
        // For a proID value of 250 the text is PRICE, a newline, then PHP 250.00; the buy handlers
        // strip this exact prefix to recover the number.
        prices.setText("PRICE"+"\nPHP" + " "+proID[position]+".00");
        products.setText(proContent[position]);
        product_desc.setText(proContent[position]);
        description.setText(proDesc[position]);

        // The listener captures this row's final views, so a click reads the values shown in its
        // own row.
        btn_buy.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ProductBuy.class);
                i.putExtra("Product", product_name.getText().toString());
                // Stripping the prefix leaves 250.00, which parses to 250.0, rounds to 250 and is
                // sent as the string 250; a proID that is not numeric makes parseDouble throw
                // NumberFormatException.
                i.putExtra("Price", ""+ Math.round(Double.parseDouble(prices.getText().toString().replaceAll("PRICE"+"\nPHP ",""))));
                i.putExtra("Image",  imageView.getText().toString());
                i.putExtra("Content",  description.getText().toString());
                context.startActivity(i);
            }
        });
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               final Dialog dialog = new Dialog(getContext());
                // Android requires the no-title feature to be requested before setContentView adds
                // content, and the transparent window background leaves only the layout's own
                // drawing visible.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.product_detail);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView tv_product = (ImageView) dialog.findViewById(R.id.tv_product);
                TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price) ;
                TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description) ;
                TextView tv_productdes = (TextView) dialog.findViewById(R.id.tv_prodescription) ;
                TextView tv_productName = (TextView) dialog.findViewById(R.id.product_name) ;
                Button close = (Button) dialog.findViewById(R.id.button);
                Button buy_now = (Button)dialog.findViewById(R.id.button2);

                String s = Data.PriceList.get(products.getText().toString());
                Glide.with(getContext())
                        .load(Data.DEFAULT_LINK + "/Images/"+imageView.getText().toString()).into(tv_product);
                tv_productName.setText(product_name.getText().toString());

                tv_price.setText(prices.getText().toString());

                System.out.println("========value"+tv_price.getText().toString());
               // The description is parsed as HTML, and LinkMovementMethod makes any links in it
               // respond to taps.
               Spanned htmlAsSpanned = Html.fromHtml(description.getText().toString());
                tv_productdes.setText(htmlAsSpanned);
                tv_productdes.setMovementMethod(LinkMovementMethod.getInstance());
                tv_description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                tv_productdes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                buy_now.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {

                        // Builds the same intent and extras as the row's buy button, from the same
                        // row views.
                        Intent i = new Intent(context, ProductBuy.class);
                        i.putExtra("Product", product_name.getText().toString());
                        i.putExtra("Price", ""+ Math.round(Double.parseDouble(prices.getText().toString().replaceAll("PRICE"+"\nPHP ",""))));
                        i.putExtra("Image",  imageView.getText().toString());
                        i.putExtra("Content",  description.getText().toString());
                        context.startActivity(i);
                    }
                });



                // Each view-more click builds and shows a new dialog.
                dialog.show();
            }
        });

        return rowView;

    }
}
