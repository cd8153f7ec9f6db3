/*
 * Builds the member's home grid. addTile fills tiles and screens side by side, so a tapped grid
 * position picks both the tile shown and the screen started. The MindCare tile is added only when
 * Data.allowed_mindcare is "Y", which shifts every later position by one; that is why screens are
 * looked up by position rather than by fixed index. Tapping the chat tile first sets
 * Data.questions, which ChatBubbleActivity sends as its first message.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.adapter.DashboardGrid;
import com.app.heyphildigimed.model.DashboardGridDetails;

import java.util.ArrayList;

/**
 * The signed-in member's hub: a grid of tiles, each opening one of the member's screens.
 */
public class Dashboard extends Activity {

    GridView gridDashboard;
    TextView txtDisplayName;
    ArrayList<DashboardGridDetails> tiles = new ArrayList<DashboardGridDetails>();
    ArrayList<Class<?>> screens = new ArrayList<Class<?>>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        txtDisplayName = (TextView) findViewById(R.id.txtDisplayName);
        // A missing middle initial gives an empty string, so the name reads with two spaces rather
        // than the word null.
        String mi = Data.mi == null ? "" : Data.mi;
        txtDisplayName.setText("Welcome, " + Data.first_name + " " + mi + " " + Data.last_name);

        // Three rows of tiles fill the screen below the header.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sets the shared tile height to a third of 80% of the screen height; on a screen 1920
        // pixels high that is 1920 × 0.8 / 3 = 512 pixels.
        Data.COMPUTED_HEIGHT = metrics.heightPixels * 0.8f / 3;

        addTile("Find a Doctor", R.drawable.tile_find_doctor, "Doctors, specialists and hospitals", FindAndSearch.class);
        // contentEquals needs allowed_mindcare to have been set at sign-in; any value other than
        // exactly "Y" leaves the tile out.
        if (Data.allowed_mindcare.contentEquals("Y")) {
            addTile("MindCare", R.drawable.tile_mindcare, "Mental health care", MyGolana.class);
        }
        addTile("Talk to a Doctor", R.drawable.tile_telemed, "Consult a doctor online", ChatBubbleActivity.class);
        addTile("Request LOA", R.drawable.tile_loa, "Letter of authorization", NewCreateLoa.class);
        addTile("Results & Utilization", R.drawable.tile_results, "Your availments", ResultsUtilization.class);
        addTile("My Bookmarks", R.drawable.tile_bookmarks, "Saved providers", MyBookmarks.class);
        addTile("Marketplace", R.drawable.tile_marketplace, "Health plans and products", MarketPlace.class);
        addTile("Prepaid Products", R.drawable.tile_products, "Prepaid health cards", ProductActivity.class);

        gridDashboard = (GridView) findViewById(R.id.gridDashboard);
        gridDashboard.setAdapter(new DashboardGrid(Dashboard.this, tiles));
        gridDashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (screens.get(position) == ChatBubbleActivity.class) {
                    // As the chat's own doctor button: Phil asks for the complaint, then opens TelemedDocInfo.
                    Data.checkTelemedClick = true;
                    Data.questions = "consultation online";
                }
                startActivity(new Intent(Dashboard.this, screens.get(position)));
            }
        });
    }

    /**
     * tiles and screens must keep the same length and order, which holds because every tile is
     * added here.
     */
    void addTile(String title, int image, String subs, Class<?> screen) {
        tiles.add(new DashboardGridDetails(title, image, subs));
        screens.add(screen);
    }
}
