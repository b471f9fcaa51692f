/*
 * Shows one entry's title and description from a list passed in the launching intent, lets the
 * user page left and right through that list, and toggles the shown entry as a favourite. The
 * list, the current index and the entry on screen live in fields that the paging buttons, the
 * favourite and copy buttons and the menu actions all read. Favourites are kept as one Gson JSON
 * array under FAV_DATA in the MyPref preferences. Each toggle re-reads that string, changes the
 * list and writes the whole list back. A banner ad is added at the end of onCreate, and leaving
 * through back shows a loaded interstitial.
 */
package com.landebex.Tantrik_Siddhiyan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landebex.Tantrik_Siddhiyan.utils.CategoryModle;
import com.landebex.Tantrik_Siddhiyan.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity {
    /**
     * Preference key of the favourites JSON; FavouriteActivity reads the same key as a literal
     * string, so the two must stay equal.
     */
    public static final String FAV_DATA = "FAV_DATA";
    /**
     * Entry on screen; it is replaced on each page step, and the share, copy, speech and favourite
     * actions all act on it.
     */
    private CategoryModle category;

    TextView toolbarText;
    ImageView copyBtn;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView favBtn;
    TextSwitcher title, description;
    String  title_txt = "", desc_txt = "";

    FloatingActionButton floatingBtn;
    /**
     * Entries received as CAT_LIST, in the order the paging buttons walk through them.
     */
    ArrayList<CategoryModle> myList;
    /**
     * Position of category in myList; it stays between 0 and size-1 because both paging handlers
     * check the bound before stepping.
     */
    int index = 0;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // A VmPolicy built with no detections replaces any earlier one, so no VM policy violations
        // are reported for this process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Both typefaces load the same asset: tf is used for the toolbar and title, tf1 for the
        // description.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        final Typeface tf1 = Typeface.createFromAsset(getAssets(), "font.ttf");

        // The same preference file holds the banner unit id read by loadBanner and the favourites
        // under FAV_DATA.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarText = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarText.setTypeface(tf);
        // The custom toolbar TextView shows the title in the asset font, and the built-in title is
        // turned off next so it does not appear twice.
        toolbarText.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myList = (ArrayList<CategoryModle>) getIntent().getSerializableExtra("CAT_LIST");
        Log.e("LOG_LIST", ">" + myList);
        title_txt = getIntent().getStringExtra("TITLE");
        desc_txt = getIntent().getStringExtra("DESC");
        // The start position is found by title, not passed as an index; a title that matches no
        // entry falls back to 0, so the first entry is shown.
        index = sortIndex(title_txt ,myList);
        Log.e("LOG_INDEX11", ">" + index);
        category = myList.get(index);

        title = findViewById(R.id.title);
        favBtn = findViewById(R.id.favBtn);
        copyBtn = findViewById(R.id.copyBtn);
        description = findViewById(R.id.description);
        // The factory must be set before the first setText, because TextSwitcher builds its two
        // alternating TextViews from it.
        description.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(DetailActivity.this);
                textView.setTextSize(20f);
                textView.setGravity(Gravity.LEFT);
                textView.setTextColor(getResources().getColor(R.color.textcolor));
                textView.setTypeface(tf1);
                textView.setLineSpacing(1.3f, 1.5f);
                return textView;
            }
        });
        title.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(DetailActivity.this);
                textView.setTextSize(20f);
                textView.setGravity(Gravity.LEFT);
                textView.setTextColor(getResources().getColor(R.color.textcolor));
                textView.setTypeface(tf);
                return textView;
            }
        });

        // Runs only after both factories are set, since setText needs the switcher's child views
        // to exist.
        updateData(category);

        floatingBtn = findViewById(R.id.floatingBtn);
        floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingBtn.setImageResource(R.drawable.fav_fill);
            }
        });

        // load the animation
        final Animation animFadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);

        // load the animation
        final Animation animFadeOut = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);

        final Animation blink = AnimationUtils.loadAnimation(this,
                R.anim.blink);

        // Copies only title and description into a new item, so stored favourites carry no id. The
        // stored list is re-read, the stored position of a title match decides add or remove, and
        // the whole list is saved back. Example: stored [A, B] while B is shown gives checkIsFav
        // 1, so B is removed and [A] is saved.
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryModle item = new CategoryModle();
                item.setTitle(category.getTitle());
                item.setDesc(category.getDesc());

                ArrayList<CategoryModle> fav = getArrayList();
                int isFav = checkIsFav(category.getTitle());
                if(isFav == -1) {
                    fav.add(item);
                    // The filled icon is set at once; on removal the empty icon waits until the
                    // fade-out ends.
                    favBtn.startAnimation(animFadeIn);
                    favBtn.setImageResource(R.drawable.fav_fill);
                }
                else {
                    fav.remove(isFav);
                    favBtn.startAnimation(animFadeOut);
                }
                saveArrayList(fav);

            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyBtn.startAnimation(blink);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the title, a comma and newline, the description, then a store
                // link built from this app's package name.
                ClipData clip = ClipData.newPlainText("label", category.getTitle() +", \n" + category.getDesc() + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(DetailActivity.this,"Copied!!", Toast.LENGTH_SHORT).show();
            }
        });

        // set animation listener
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        animFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Swapping to the empty icon only when the fade-out finishes keeps the filled heart
            // visible while it fades.
            @Override
            public void onAnimationEnd(Animation animation) {
                favBtn.setImageResource(R.drawable.fav_empty);
            }
        });

        final Animation slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        final Animation slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

        final Animation textSwitcher_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        final Animation textSwitcher_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

        // Initial slide directions; each paging handler sets its own pair before changing the
        // text.
        description.setInAnimation(slide_in_left);
        description.setOutAnimation(slide_out_right);

        final ImageView left = findViewById(R.id.left);
        final ImageView right = findViewById(R.id.right);

        // One bounce Animation object is started on both arrows.
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);

        left.startAnimation(bounce);
        right.startAnimation(bounce);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animations are set before updateData because TextSwitcher.setText plays
                // whichever in and out animations are current. At index 0 the tap does nothing.
                if(index>0) {
                    description.setInAnimation(slide_in_left);
                    description.setOutAnimation(slide_out_right);
                    title.setInAnimation(slide_in_left);
                    title.setOutAnimation(slide_out_right);
                    index--;
                    category = myList.get(index);
                    updateData(category);
                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three entries at index 2, 2 < 2 fails, so the last entry stays and
                // nothing animates.
                if(index < myList.size()-1) {
                    description.setInAnimation(textSwitcher_in_right);
                    description.setOutAnimation(textSwitcher_out_left);
                    title.setInAnimation(textSwitcher_in_right);
                    title.setOutAnimation(textSwitcher_out_left);
                    index++;
                    category = myList.get(index);
                    updateData(category);
                }
            }
        });

        loadBanner();
    }

    /**
     * The ad unit id comes from the BANNER key of MyPref, empty if it was never stored; the view
     * is built in code and added to the adBanner container before the request is sent.
     */
    public void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(pref.getString("BANNER" ,""));
        adView.setAdSize(AdSize.BANNER);
        LinearLayout adContainer = findViewById(R.id.adBanner);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Sets both switchers and makes the favourite icon show the stored state of the new entry,
     * reading the preferences on each call.
     */
    private void updateData(CategoryModle category) {
        description.setText(category.getDesc());
        title.setText(category.getTitle());
        if(checkIsFav(category.getTitle()) == -1)
            favBtn.setImageResource(R.drawable.fav_empty);
        else
            favBtn.setImageResource(R.drawable.fav_fill);
    }

    /**
     * Linear search with case-insensitive title comparison; with duplicate titles the first wins,
     * and no match returns 0.
     */
    private int sortIndex(String name, ArrayList<CategoryModle> arrays) {
        for (int i = 0; i < arrays.size(); i++)
            if (arrays.get(i).getTitle().equalsIgnoreCase(name))
                return i;

        return 0;
    }

    /**
     * Parses the stored JSON on every call and returns the position of the first case-insensitive
     * title match in the favourites, or -1 when nothing is stored or nothing matches. That
     * position is what the favourite toggle removes from the list read by getArrayList.
     */
    private int checkIsFav(String name) {
        Gson gson = new Gson();
        ArrayList<CategoryModle> arrayList = new ArrayList<>();
        String json = pref.getString(FAV_DATA, "");
        if(!json.isEmpty()) {
            arrayList = gson.fromJson(json, new TypeToken<List<CategoryModle>>() {
            }.getType());

            for (int i = 0; i < arrayList.size(); i++) {
                Log.e("titletitle", i + name + "|" + arrayList.get(i).getTitle());
                if (arrayList.get(i).getTitle().equalsIgnoreCase(name))
                    return i;
            }
            return -1;
        }
        else
            return -1;
    }

    /**
     * Writes the whole list as JSON, replacing the previous value; apply updates the in-memory
     * preferences at once, so the next checkIsFav already sees the change.
     */
    public void saveArrayList(ArrayList<CategoryModle> list){
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(FAV_DATA, json);
        editor.apply();
    }

    /**
     * An absent key yields a new empty list, so the first favourite starts a fresh array.
     */
    public ArrayList<CategoryModle> getArrayList(){
        Gson gson = new Gson();
        ArrayList<CategoryModle> arrayList;
        String json = pref.getString(FAV_DATA, null);
        if (json == null) {
            arrayList = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<CategoryModle>>() {}.getType();
            arrayList = gson.fromJson(json, type);
        }
        return arrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_category, menu);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow is routed through onBackPressed, so it gets the same interstitial
        // handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Shares the same text format as the copy button, through a chooser.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, category.getTitle() +", \n" + category.getDesc() + "\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "" + getString(R.string.share_using)));

            return true;
        }else if (id == R.id.action_speech) {
            Intent playIntent = new Intent(DetailActivity.this, PlayActivity.class);
            // The entry shown now, which paging may have changed since the activity was launched.
            playIntent.putExtra("TITLE", category.getTitle());
            playIntent.putExtra("DESC", category.getDesc());
            startActivity(playIntent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity first; the interstitial held by MyApplication is shown only
        // if it has already loaded, otherwise nothing else happens.
        super.onBackPressed();

        if(MyApplication.interstitialAd.isLoaded()) {
            MyApplication.interstitialAd.show();
        }
    }
}
