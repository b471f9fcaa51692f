/*
 * Builds the launcher screen and fills its list from two independent requests made through
 * ServerManager. The ad-settings answer stores the banner unit in MyPref under BANNER for later
 * screens, then sets and loads the shared interstitial. The entries answer replaces the progress
 * bar with a CategoryAdapter list. A tapped row opens DetailActivity with that entry's TITLE and
 * DESC and the whole list in CAT_LIST, so the detail screen can page through it. The menu's
 * favourite item opens FavouriteActivity.
 */
package com.landebex.Tantrik_Siddhiyan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.landebex.Tantrik_Siddhiyan.utils.CategoryAdapter;
import com.landebex.Tantrik_Siddhiyan.utils.CategoryModle;
import com.landebex.Tantrik_Siddhiyan.utils.MyApplication;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * The launcher: loads the entries and the ad settings from the content server and lists the entries.
 */
public class MainActivity extends AppCompatActivity {

    ListView list;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity);
        // The toolbar title is drawn by a custom TextView in this asset font; the built-in title
        // is then hidden so the text is not shown twice.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarText.setTypeface(tf);
        toolbarText.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        list = findViewById(R.id.list);
        progress = findViewById(R.id.progress);

        ServerManager.getAds(this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only success is handled; the detail and favourite screens read this banner unit
                // back from MyPref when they build their banners.
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("BANNER", response.optString("banner")).apply();
                MyApplication.interstitialAd.setAdUnitId(response.optString("interstitial"));
                MyApplication.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        ServerManager.getData(this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The callback runs on the main thread, so the views can be changed here;
                // categories is final because the click listener below reads it.
                final ArrayList<CategoryModle> categories = ServerManager.responseCategory(response, 0);
                progress.setVisibility(View.GONE);
                list.setAdapter(new CategoryAdapter(MainActivity.this, categories));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                        intent.putExtra("TITLE", categories.get(position).getTitle());
                        intent.putExtra("DESC", categories.get(position).getDesc());
                        // CategoryModle is Serializable, so the ArrayList can go as a Serializable
                        // extra.
                        intent.putExtra("CAT_LIST", categories);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourite) {
            startActivity(new Intent(this, FavouriteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
