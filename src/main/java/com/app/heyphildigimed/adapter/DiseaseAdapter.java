/*
 * Backs a searchable list of diseases, where each row shows the item's ICD disease text and the
 * filter narrows the rows to items whose text contains the query, ignoring case. Two references
 * are kept: origDiseaseList always points at the full list given to the constructor, while
 * diseaseList is what getCount, getItem and getView read, and publishResults swaps it for each
 * filter result. performFiltering also stores the query in the shared filter field, and getView
 * then passes it to highlightText to give the first match in each row a light gray background.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.Disease;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiseaseAdapter extends ArrayAdapter<Disease> implements Filterable {
    private Context mContext;
    /**
     * The list currently shown; every position passed to getItem, getItemId and getView indexes
     * into this one, so positions refer to the filtered result, not the full list.
     */
    private List<Disease> diseaseList = new ArrayList<>();
    /**
     * Full list that filtering always searches, so a broader query typed after a narrower one
     * still sees every item.
     */
    private List<Disease> origDiseaseList = new ArrayList<>();
    private Filter diseaseFilter;
    private LayoutInflater mInflater;
    /**
     * Last query seen by the filter, or null before any filtering; an empty query is kept as ""
     * rather than null, so rows still pass through highlightText, which then finds a zero-length
     * match and leaves the text looking unchanged.
     */
    String filter;

    public DiseaseAdapter(@NonNull Context context, ArrayList<Disease> list) {
        super(context, 0, list);
        mContext = context;
        // Both references start as the very list handed to super, so nothing is copied; only
        // publishResults later points diseaseList at a different list.
        diseaseList = list;
        origDiseaseList = list;
        mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return diseaseList.size();
    }

    @Nullable
    @Override
    public Disease getItem(int position) {
        return diseaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so it depends entirely on how the model defines hashCode
        // and can repeat for equal items.
        return diseaseList.get(position).hashCode();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;
        DiseaseHolder diseaseHolder = new DiseaseHolder();
        // Rows are recycled: a new row caches its TextView in a holder stored as the view's tag,
        // and a reused row gets that holder back, skipping another findViewById.
        if (rowView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            rowView = mInflater.inflate(R.layout.disease_list, null);
            TextView txtDiseaseName = (TextView)rowView.findViewById(R.id.txtDiseaseName);
            diseaseHolder.txtDiseaseName = txtDiseaseName;
            rowView.setTag(diseaseHolder);

        } else {
            diseaseHolder =(DiseaseHolder) rowView.getTag();
        }
        Disease p = diseaseList.get(position);
        if(filter!=null){

            diseaseHolder.txtDiseaseName.setText(highlightText(p.getIcdDisease(),filter));
        }else{
            diseaseHolder.txtDiseaseName.setText(p.getIcdDisease());
        }

        return rowView;
    }

    /**
     * Only points the shown list back at the full list; no observer is notified here, so the rows
     * on screen change on the next notify or redraw.
     */
    public void resetData() {
        diseaseList = origDiseaseList;
    }

    private static class DiseaseHolder {
        public TextView txtDiseaseName;
    }

    /**
     * Lowercases both strings with Locale.US to find the first match regardless of case, then
     * returns a SpannableString with a gray background over it, or the plain text when there is no
     * match.
     */
    public CharSequence highlightText(String text, String term) {

        int start = text.toLowerCase(Locale.US).indexOf(term.toLowerCase(Locale.US));
        // The end comes from the term's length: text "Acute Bronchitis" and term "bron" give start
        // 6 and end 10, so the span covers "Bron".
        int end = start + term.length();
        CharSequence highlighted = text;
        if (start != -1)
        {
            final Spannable spn = new SpannableString(text);
            ColorStateList myColor = new ColorStateList(
                    new int[][] {new int[] {}}, new int[] {Color.BLUE}
            );
            TextAppearanceSpan myTextStyle = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColor, null);
            BackgroundColorSpan myBackgroundColorSpan = new BackgroundColorSpan(Color.LTGRAY);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            spn.setSpan(myBackgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            highlighted = spn;
        }


        return highlighted;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so repeated getFilter calls share one filter.
        if (diseaseFilter == null) {
            diseaseFilter = new DiseaseFilter();
        }
        return diseaseFilter;
    }

    private class DiseaseFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            int i=0;
            if (charSequence != null && charSequence.length() != 0) {
                List<Disease> nDiseaseList = new ArrayList<>();
                for(Disease p : origDiseaseList){
                    if(p.getIcdDisease().toUpperCase().contains(charSequence.toString().toUpperCase())){
                        nDiseaseList.add(p);
                        i++;
                    }

                }
                filterResults.values = nDiseaseList;
                filterResults.count = nDiseaseList.size();
            } else {
                filterResults.values = origDiseaseList;
                filterResults.count = origDiseaseList.size();
            }
            // Stored before publishResults runs, so the rows redrawn after publishing highlight
            // this same query.
            filter = charSequence != null ? charSequence.toString() : null;
            return filterResults;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread with the list built by performFiltering; an empty result
            // invalidates the data set instead of only signalling a change.
            diseaseList = (List<Disease>)filterResults.values;
            if (filterResults.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }

}
