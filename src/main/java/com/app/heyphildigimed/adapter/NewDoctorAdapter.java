/*
 * Shows doctors, one row each with the doctor's name, provider, specialization and telephone, from
 * data pushed in through setData. ArrayAdapter is built without a list, so it keeps its own empty
 * list that setData fills and getItem reads. The doctorPerHospitals list passed to the constructor
 * is stored but isn't what the rows show.
 */
package com.app.heyphildigimed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.model.DoctorPerHospital;

import java.util.ArrayList;
import java.util.List;

public class NewDoctorAdapter extends ArrayAdapter<DoctorPerHospital> {
    ArrayList<DoctorPerHospital> memberLists;
    private Context context;
    private List<DoctorPerHospital> doctorPerHospitals;
    private LayoutInflater mInflater;
    public NewDoctorAdapter(@NonNull Context context, List<DoctorPerHospital> doctorPerHospitals) {
        super(context, R.layout.new_doctor_list);
        this.context = context;
        this.doctorPerHospitals = doctorPerHospitals;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setData(List<DoctorPerHospital> data) {
        // Clears the adapter and adds each doctor in order; ArrayAdapter notifies observers on
        // each change by default, and null data leaves the list empty.
        clear();
        if (data != null) {
            for (DoctorPerHospital doctor : data) {
                add(doctor);
            }
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Views are looked up on every bind, since no holder is kept in the tag.
        if(convertView==null){
            view = mInflater.inflate(R.layout.new_doctor_list,parent,false);
        }
        DoctorPerHospital doctor = getItem(position);
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        txtName.setText(doctor.getDoctorName());
        TextView txtProviderName = (TextView) view.findViewById(R.id.txtProviderName);
        txtProviderName.setText(doctor.getProviderName());
        TextView txtSpecialization = (TextView) view.findViewById(R.id.txtSpecialization);
        txtSpecialization.setText(doctor.getSpecialization());
        TextView txtContact = (TextView) view.findViewById(R.id.txtContact);
        txtContact.setText(doctor.getTelephone());

        return view;

    }
}
