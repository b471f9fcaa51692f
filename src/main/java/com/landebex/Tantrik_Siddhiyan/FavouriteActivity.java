/*
 * Lists the saved favourites read from the FAV_DATA JSON in MyPref and opens the detail screen for
 * a tapped entry. Loading is done in onResume rather than onCreate, so the list is rebuilt each
 * time the screen comes back to the front and picks up favourites added or removed on the detail
 * screen. A tap passes the whole favourites list as CAT_LIST together with the tapped title, so
 * the detail screen pages only through favourites. The toolbar, banner and back handling follow
 * the same pattern as DetailActivity.
 */
package com.landebex.Tantrik_Siddhiyan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landebex.Tantrik_Siddhiyan.utils.CategoryAdapter;
import com.landebex.Tantrik_Siddhiyan.utils.CategoryModle;
import com.landebex.Tantrik_Siddhiyan.utils.MyApplication;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {

    CategoryAdapter adapter;
    TextView toolbarText;
    ArrayList<CategoryModle> categories;
    TextView empty_text;
    ProgressBar progress;
    RelativeLayout main_content;
    SharedPreferences pref;
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity);
        final Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarText = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarText.setTypeface(tf);
        toolbarText.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        categories = new ArrayList<>();

        empty_text = findViewById(R.id.empty_text);
        progress = findViewById(R.id.progress);
        list = findViewById(R.id.list);
        main_content = findViewById(R.id.main_content);
        // An alpha of 60 out of 255 leaves the primary colour as a faint tint behind the list.
        main_content.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        main_content.getBackground().setAlpha(60);
        loadBanner();
    }

    public void loadBanner() {
        AdView adView = new AdView(this);
        // The ad unit id comes from the BANNER key of MyPref and is empty if it was never stored.
        adView.setAdUnitId(pref.getString("BANNER" ,""));
        adView.setAdSize(AdSize.BANNER);
        LinearLayout adContainer = findViewById(R.id.adBanner);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void getAppData() {
        Gson gson = new Gson();
        // This literal key must match DetailActivity.FAV_DATA, where the favourites are written.
        String json = pref.getString("FAV_DATA", null);

        // Hidden first so an empty message from an earlier resume does not stay once favourites
        // exist.
        empty_text.setVisibility(View.GONE);
        // A missing key gives a null json string, and Gson returns null for it. A stored "[]"
        // (left when the last favourite is removed) gives an empty list, shown the same way.
        final ArrayList<CategoryModle> arrayList = gson.fromJson(json, new TypeToken<ArrayList<CategoryModle>>() {}.getType());
        if(arrayList != null)
            setAdapter(arrayList);
        if(arrayList == null || arrayList.isEmpty()){
            empty_text.setVisibility(View.VISIBLE);
            Toast.makeText(FavouriteActivity.this, "Favourite List Empty!", Toast.LENGTH_SHORT).show();
        }
        // The progress bar is hidden after either outcome, so it shows only until the first load.
        progress.setVisibility(View.GONE);
    }

    /**
     * catArray is captured by the click listener, so a tapped position indexes the same list the
     * adapter shows.
     */
    private void setAdapter(final ArrayList<CategoryModle> catArray) {
        adapter = new CategoryAdapter(this, catArray);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                Intent intent = new Intent(FavouriteActivity.this, DetailActivity.class);
                intent.putExtra("TITLE", catArray.get(position).getTitle());
                intent.putExtra("DESC", catArray.get(position).getDesc());
                // The list travels as a Serializable extra, which DetailActivity reads back with
                // getSerializableExtra.
                intent.putExtra("CAT_LIST", catArray);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAppData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Any item other than up returns false, leaving it unhandled.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back finishes the activity first, then the shared interstitial is shown only if it has
        // loaded.
        if(MyApplication.interstitialAd.isLoaded()) {
            MyApplication.interstitialAd.show();
        }
    }
}
