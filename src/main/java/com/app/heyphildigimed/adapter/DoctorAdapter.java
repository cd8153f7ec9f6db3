/*
 * Backs a searchable list of doctors per hospital, and each row shows the doctor's name, provider,
 * specialization and telephone. The filter matches on the doctor name alone, ignoring case, and
 * always searches origDoctorList, the full list given to the constructor. Its result is published
 * into doctorList, which getCount, getItem and getView read. performFiltering also stores the
 * query in the shared filter field, and getView uses it to give the first match in the name,
 * provider and specialization a light gray background through highlightText. resetData points the
 * shown list back at the full list without notifying observers.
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
import com.app.heyphildigimed.model.DoctorPerHospital;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoctorAdapter extends ArrayAdapter<DoctorPerHospital> implements Filterable {
    private Context mContext;
    /**
     * The list currently shown; positions from the list view index into this filtered result, not
     * into the full list.
     */
    private List<DoctorPerHospital> doctorList = new ArrayList<>();
    /**
     * Full list that every query searches, so widening a query brings back items a narrower one
     * removed.
     */
    private List<DoctorPerHospital> origDoctorList = new ArrayList<>();
    private Filter doctorFilter;
    private LayoutInflater mInflater;
    /**
     * Last query seen by the filter, or null before any filtering; an empty query is stored as "",
     * which still routes rows through highlightText but produces a zero-length span.
     */
    String filter;

    public DoctorAdapter(@NonNull Context context, ArrayList<DoctorPerHospital> list) {
        super(context, 0, list);
        mContext = context;
        // Both fields start as the same list object passed to super; publishResults is the only
        // place doctorList is pointed elsewhere.
        doctorList = list;
        origDoctorList = list;
        mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return doctorList.size();
    }

    @Nullable
    @Override
    public DoctorPerHospital getItem(int position) {
        return doctorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is taken from the item's hashCode, so it follows whatever hashCode the model
        // defines.
        return doctorList.get(position).hashCode();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;
        DoctorHolder doctorHolder = new DoctorHolder();
        // A new row caches its four TextViews in a holder kept as the view's tag; a recycled row
        // reuses that holder and skips the lookups.
        if (rowView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            rowView = mInflater.inflate(R.layout.doctor_list, null);
            TextView tv_name = (TextView)rowView.findViewById(R.id.tv_name);
            TextView tv_provider = (TextView)rowView.findViewById(R.id.tv_provider);
            TextView tv_specialization = (TextView)rowView.findViewById(R.id.tv_specialization);
            TextView tv_mobile = (TextView)rowView.findViewById(R.id.tv_mobile);

            doctorHolder.tv_name = tv_name;
            doctorHolder.tv_provider = tv_provider;
            doctorHolder.tv_specialization = tv_specialization;
            doctorHolder.tv_mobile = tv_mobile;

            rowView.setTag(doctorHolder);

        } else {
            doctorHolder =(DoctorHolder) rowView.getTag();
        }
        DoctorPerHospital p = doctorList.get(position);
        System.out.println(filter + "===filter string");
        if(filter!=null){
            // Name, provider and specialization are all highlighted, yet only the name decides
            // whether a row passes the filter, so the other two are marked only where the query
            // happens to appear in them as well.
            doctorHolder.tv_name.setText(highlightText(p.getDoctorName(),filter));
            doctorHolder.tv_provider.setText(highlightText(p.getProviderName(),filter));
            doctorHolder.tv_specialization.setText(highlightText(p.getSpecialization(),filter));
        }else{
            doctorHolder.tv_name.setText(p.getDoctorName());
            doctorHolder.tv_provider.setText(p.getProviderName());
            doctorHolder.tv_specialization.setText(p.getSpecialization());
        }
        // The telephone is set outside the branch, so it is never highlighted.
        doctorHolder.tv_mobile.setText(p.getTelephone());
        return rowView;
    }

    /**
     * Swaps the reference back without notifying, so the visible rows change on the next notify or
     * redraw.
     */
    public void resetData() {
        doctorList = origDoctorList;
    }

    private static class DoctorHolder {
        public TextView tv_name;
        public TextView tv_provider;
        public TextView tv_specialization;
        public TextView tv_mobile;
    }

    /**
     * Finds the first case-insensitive match by lowercasing both strings with Locale.US and
     * returns a SpannableString with a light gray background over it, or the plain text when
     * nothing matches.
     */
    public CharSequence highlightText(String text, String term) {

        int start = text.toLowerCase(Locale.US).indexOf(term.toLowerCase(Locale.US));
        // The end comes from the term's length: text "General Surgery" and term "surg" give start
        // 8 and end 12, covering "Surg".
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
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
            // edges.
            spn.setSpan(myBackgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            highlighted = spn;
        }


        return highlighted;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every caller shares one filter.
        if (doctorFilter == null) {
            doctorFilter = new DoctorFilter();
        }
        return doctorFilter;
    }

    private class DoctorFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            int i=0;
            if (charSequence != null && charSequence.length() != 0) {
                List<DoctorPerHospital> nDoctorList = new ArrayList<>();
                for(DoctorPerHospital p : origDoctorList){
                    if(p.getDoctorName().toUpperCase().contains(charSequence.toString().toUpperCase())){
                        nDoctorList.add(p);
                        i++;
                    }

                }
                filterResults.values = nDoctorList;
                filterResults.count = nDoctorList.size();
            } else {
                filterResults.values = origDoctorList;
                filterResults.count = origDoctorList.size();
            }
            // Stored before publishResults runs, so rows redrawn after publishing highlight this
            // query.
            filter = charSequence != null ? charSequence.toString() : null;
            return filterResults;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; a result with no items invalidates the data set, any other
            // count only signals a change.
            doctorList = (List<DoctorPerHospital>)filterResults.values;
            if (filterResults.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
