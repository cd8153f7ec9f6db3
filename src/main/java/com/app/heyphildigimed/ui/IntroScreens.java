/*
 * Runs a three-page intro carousel in a CustomViewPager whose pages come from a
 * FragmentStatePagerAdapter. The arrow button moves forward one page at a time. The skip button
 * jumps to the last page and turns off swiping. On the last page, either button opens LoginScreen
 * and closes this activity. A page-change listener relabels and restyles both buttons and the hint
 * text for each page, swapping the arrow's layout params in and out.
 */
package com.app.heyphildigimed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.heyphildigimed.R;
import com.app.heyphildigimed.fragments.IntroPage1;
import com.app.heyphildigimed.fragments.IntroPage2;
import com.app.heyphildigimed.fragments.IntroPage3;
import com.app.heyphildigimed.utils.CustomViewPager;

public class IntroScreens extends FragmentActivity {

    CustomViewPager pager_introduction;
    public PagerAdapter mPagerAdapterLOA;
    /**
     * Page count used by getCount and by the offscreen limit; the button and listener switches
     * still hard-code pages 0 to 2, so changing this alone does not add a page.
     */
    int PAGE_NUM_LOA = 3;
    Button btnSkipDone, btnLetsGo;
    TabLayout tabDots;
    TextView txtScrollRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_screens);

        txtScrollRight = (TextView) findViewById(R.id.txtScrollRight);

        btnLetsGo = (Button) findViewById(R.id.btnLetsGo);
        // Kept before any swap so that pages 0 and 1 can restore the arrow's own size after page 2
        // has replaced its params with full-size ones.
        final ViewGroup.LayoutParams arrowParams = btnLetsGo.getLayoutParams(); // the arrow's size
        btnLetsGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages 0 and 1 move ahead by one and page 2 opens login. Calling finish() takes
                // the intro off the back stack, so Back from login does not return here. Any other
                // index does nothing.
                switch (pager_introduction.getCurrentItem()) {
                    case 0:
                        pager_introduction.setCurrentItem(pager_introduction.getCurrentItem() + 1);
                        break;
                    case 1:
                        pager_introduction.setCurrentItem(pager_introduction.getCurrentItem() + 1);
                        break;
                    case 2:
                        Intent i = new Intent(IntroScreens.this, LoginScreen.class);
                        startActivity(i);
                        finish();
                        break;
                }
            }
        });

        pager_introduction = (CustomViewPager) findViewById(R.id.pager_introduction);
        pager_introduction.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        btnSkipDone.setText("SKIP");
                        txtScrollRight.setText("SCROLL RIGHT");
                        // Text is cleared so that only the arrow drawable shows.
                        btnLetsGo.setText(null);
                        btnLetsGo.setBackgroundResource(R.drawable.asset_splashscreen_arrow);
                        btnLetsGo.setLayoutParams(arrowParams);
                        break;
                    case 1:
                        btnSkipDone.setText("SKIP");
                        txtScrollRight.setText("SCROLL RIGHT");
                        btnLetsGo.setText(null);
                        btnLetsGo.setBackgroundResource(R.drawable.asset_splashscreen_arrow);
                        btnLetsGo.setLayoutParams(arrowParams);
                        break;
                    case 2:
                        btnSkipDone.setText("DONE");
                        txtScrollRight.setText("");
                        btnLetsGo.setText("Let's Go!");

                        // On the last page the button fills its parent, inset by 15 pixels on each
                        // side, since setMargins takes raw pixel values.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        lp.setMargins(15, 15, 15, 15);

                        btnLetsGo.setBackgroundResource(R.drawable.btn_shadow_invert_new);
                        btnLetsGo.setLayoutParams(lp);

                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnSkipDone = (Button) findViewById(R.id.btnSkipDone);
        btnSkipDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skipping from page 0 or 1 jumps straight to index 2 and calls
                // setPagingEnabled(false), so the user cannot swipe back. From then on only the
                // buttons act.
                switch (pager_introduction.getCurrentItem()) {
                    case 0:
                      pager_introduction.setCurrentItem(2);
                      // The label is also set here, not only in the page listener.
                      btnSkipDone.setText("DONE");
                        pager_introduction.setPagingEnabled(false);
                      break;
                    case 1:
                      pager_introduction.setCurrentItem(2);
                      btnSkipDone.setText("DONE");
                        pager_introduction.setPagingEnabled(false);
                      break;
                    case 2:
                        Intent i = new Intent(IntroScreens.this, LoginScreen.class);
                        startActivity(i);
                        finish();
                        break;
                }

            }
        });

        mPagerAdapterLOA = new IntroScreens.ScreenSlidePagerAdapterLOA(getSupportFragmentManager());

        //All Screen Batay sa position
        pager_introduction.setAdapter(mPagerAdapterLOA);
        // A limit of 2 (3 minus 1) keeps every page alive on either side of the current one, so
        // the state adapter does not destroy and rebuild page fragments while swiping.
        pager_introduction.setOffscreenPageLimit(PAGE_NUM_LOA - 1);

    }

    /**
     * Builds a new page fragment for each position. The pager asks for it only when that page has
     * no live fragment.
     */
    private class ScreenSlidePagerAdapterLOA extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapterLOA(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            // Each page gets its position, this activity and the window's content root view.
            // Positions outside 0 to 2 return null, and getCount keeps the pager inside that
            // range.
            switch (position) {
                case 0:
                    fragment = IntroPage1.create(position, IntroScreens.this, findViewById(android.R.id.content));
                    break;
                case 1:
                    fragment = IntroPage2.create(position, IntroScreens.this, findViewById(android.R.id.content));
                    break;
                case 2:
                    fragment = IntroPage3.create(position, IntroScreens.this, findViewById(android.R.id.content));
                    break;
            }

            return fragment;

        }

        @Override
        public int getCount() {
            return PAGE_NUM_LOA;
        }
    }
}
