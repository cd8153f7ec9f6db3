/*
 * Shows one intro page that lists the app's services, with "Letter of Authorization" rendered in
 * green bold from an HTML snippet. create builds the fragment and puts the page number in its
 * arguments. onCreate reads the number back, and onCreateView inflates intro_screen2 and fills its
 * text view.
 */
package com.app.heyphildigimed.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.heyphildigimed.R;

public class IntroPage2 extends Fragment {

    public static final String ARG_PAGE = "page";
    private int mPageNumber;
    ViewGroup rootView;
    TextView txtIntro2;
    private View viewew;
    private Activity act;

    /**
     * The page number goes into the arguments so it survives recreation. Activity and view go into
     * the new fragment's own fields, which go with it.
     */
    public static IntroPage2 create(int pageNumber, Activity activity, View view) {
        IntroPage2 fragment = new IntroPage2();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        fragment.act = activity;
        fragment.viewew = view;
        return fragment;
    }

    /**
     * Fragment needs a public no-argument constructor so the system can recreate it from saved
     * state; only create also sets the arguments.
     */
    public IntroPage2() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from create or had arguments set, so
        // this line needs that to have happened.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView =
                (ViewGroup) inflater.inflate(R.layout.intro_screen2, container, false);
        txtIntro2 = (TextView) rootView.findViewById(R.id.txtIntro2);
        // Html.fromHtml turns the font and b tags into styled spans, so only the phrase inside
        // them shows green and bold.
        txtIntro2.setText(Html.fromHtml("<p>Find a doctor, request a <font color=\"#008543\"><b>Letter of Authorization</b></font>, talk to a doctor online and chat with us, anytime.</p>"));
        return rootView;
    }

}
