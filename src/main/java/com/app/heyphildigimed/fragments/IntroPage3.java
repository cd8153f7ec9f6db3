/*
 * A single intro page that inflates its layout and fills one text view with formatted HTML text.
 * The create factory puts the page number into the fragment's arguments, and onCreate reads it
 * back.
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

public class IntroPage3 extends Fragment {

    public static final String ARG_PAGE = "page";
    private int mPageNumber;
    ViewGroup rootView;
    TextView txtIntro3;
    /**
     * Set only by create, so a fragment the framework rebuilds through the empty constructor has
     * null here and in act.
     */
    private View viewew;
    private Activity act;

    /**
     * The page number goes into the arguments so it survives recreation. Activity and view go into
     * the new fragment's own fields, which go with it.
     */
    public static IntroPage3 create(int pageNumber, Activity activity, View view) {
        IntroPage3 fragment = new IntroPage3();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        fragment.act = activity;
        fragment.viewew = view;
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment later.
     */
    public IntroPage3() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the create factory the arguments are null, and this line throws.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView =
                (ViewGroup) inflater.inflate(R.layout.intro_screen3, container, false);
        txtIntro3 = (TextView) rootView.findViewById(R.id.txtIntro3);
        // The markup becomes styled text, with the app's name bold and coloured inside the
        // sentence.
        txtIntro3.setText(Html.fromHtml("<p>Experience a smarter healthcare right at your fingertips through <font color=\"#008543\"><b>Hey Phil</b></font>!</p>"));
        return rootView;
    }

}
