/*
 * Checks the detail, reading-aloud and favourites screens under Robolectric, starting
 * DetailActivity from built intents rather than from the server. Helpers build entries whose text
 * is the title plus " text", open a detail on Alpha, Beta and Gamma, read what a TextSwitcher
 * shows, and find which drawable the heart uses. Favourites and the banner unit are set and read
 * in MyPref, the preferences the screens share.
 */
package com.landebex.Tantrik_Siddhiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landebex.Tantrik_Siddhiyan.utils.CategoryModle;
import com.landebex.Tantrik_Siddhiyan.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Trailer that both copy and share append after the entry text.
     */
    static final String LINK = "\n\n https://play.google.com/store/apps/details?id=com.landebex.Tantrik_Siddhiyan";

    static ArrayList<CategoryModle> entries(String... titles) {
        ArrayList<CategoryModle> entries = new ArrayList<>();
        for (String title : titles) {
            CategoryModle entry = new CategoryModle();
            entry.setTitle(title);
            entry.setDesc(title + " text");
            entries.add(entry);
        }
        return entries;
    }

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    static DetailActivity detail(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("TITLE", title).putExtra("DESC", title + " text")
                .putExtra("CAT_LIST", entries("Alpha", "Beta", "Gamma"));
        // setup runs create, start and resume, so the screen is fully shown when returned.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    static String shown(TextSwitcher switcher) {
        // A TextSwitcher holds two views and flips between them; the current one is what the user
        // sees.
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    static int icon(DetailActivity detail) {
        // Returns the resource id the heart's drawable was created from, so tests can compare it
        // with fav_fill or fav_empty.
        return shadowOf(detail.favBtn.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensTheEntryNamedByTitleOrElseTheFirst() {
        // Lower-case "beta" still opens Beta, so the title match ignores case; an unknown title
        // such as Omega opens the first entry.
        DetailActivity detail = detail("beta");
        assertEquals("Beta", shown(detail.title));
        assertEquals("Beta text", shown(detail.description));
        assertEquals("Alpha", shown(detail("Omega").title));
    }

    @Test
    public void arrowsPageWithinTheList() {
        DetailActivity detail = detail("Alpha");
        // Left on the first entry stays on Alpha, and three rights from Alpha stop at Gamma, the
        // last, so paging does not wrap.
        detail.findViewById(R.id.left).performClick();
        assertEquals("Alpha", shown(detail.title));
        detail.findViewById(R.id.right).performClick();
        detail.findViewById(R.id.right).performClick();
        detail.findViewById(R.id.right).performClick();
        assertEquals("Gamma", shown(detail.title));
        assertEquals("Gamma text", shown(detail.description));
    }

    @Test
    public void heartMarksAndUnmarksTheShownEntry() {
        DetailActivity detail = detail("Beta");
        detail.favBtn.performClick();
        // Marking stores the favourites as JSON under FAV_DATA, which then holds a "title":"Beta"
        // field for this entry.
        assertTrue(pref().getString(DetailActivity.FAV_DATA, "").contains("\"title\":\"Beta\""));
        assertEquals(R.drawable.fav_fill, icon(detail));

        // Paging to Gamma shows the empty heart and paging back to Beta the filled one, so the
        // icon follows the shown entry.
        detail.findViewById(R.id.right).performClick();
        assertEquals(R.drawable.fav_empty, icon(detail));
        detail.findViewById(R.id.left).performClick();
        assertEquals(R.drawable.fav_fill, icon(detail));

        detail.favBtn.performClick();
        // Runs a second of pending main-looper work before checking that unmarking left an empty
        // JSON list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", pref().getString(DetailActivity.FAV_DATA, ""));
        assertEquals(R.drawable.fav_empty, icon(detail));
    }

    @Test
    public void copiesTheShownEntry() {
        DetailActivity detail = detail("Beta");
        detail.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title, a comma, a space, a line break, the text and LINK.
        assertEquals("Beta, \nBeta text" + LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheShownEntry() {
        DetailActivity detail = detail("Gamma");
        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent, which carries the same text as a copy.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Gamma, \nGamma text" + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readsAloudTheShownEntryAndStopsOnClose() {
        DetailActivity detail = detail("Alpha");
        // Paging to Beta first proves the speech item passes the shown entry, not the one the
        // screen opened with.
        detail.findViewById(R.id.right).performClick();
        shadowOf(detail).clickMenuItem(R.id.action_speech);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals("Beta", play.getStringExtra("TITLE"));

        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, play).setup();
        ShadowTextToSpeech tts = shadowOf(controller.get().tts);
        // The test calls the listener itself with SUCCESS to play the engine becoming ready.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Beta text", ((TextView) controller.get().findViewById(R.id.description)).getText().toString());
        assertEquals("Beta.\nBeta text", tts.getLastSpokenText());
        // Destroying the screen must both stop the speech and shut the engine down.
        controller.destroy();
        assertTrue(tts.isStopped());
        assertTrue(tts.isShutdown());
    }

    @Test
    public void favouritesListsTheStoredEntriesAndOpensOne() {
        // Favourites are stored as a Gson JSON array of entries, in the same form the heart writes
        // them.
        pref().edit().putString(DetailActivity.FAV_DATA, new com.google.gson.Gson().toJson(entries("Alpha", "Beta"))).apply();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, favourites.findViewById(R.id.empty_text).getVisibility());

        // Tapping position 1 opens Beta with the two favourites as CAT_LIST, so the detail screen
        // pages only among them.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals("Beta", opened.getStringExtra("TITLE"));
        assertEquals(2, ((ArrayList<?>) opened.getSerializableExtra("CAT_LIST")).size());
    }

    @Test
    public void favouritesSayEmptyWhenNoneAndAfterTheLastIsRemoved() {
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        View empty = controller.get().findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Favourite List Empty!", ShadowToast.getTextOfLatestToast());

        pref().edit().putString(DetailActivity.FAV_DATA, new com.google.gson.Gson().toJson(entries("Alpha"))).apply();
        // Pausing and resuming reloads the stored favourites, so the empty text hides once one is
        // stored.
        controller.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        // Clearing the toasts lets the check below prove that a new empty toast appears after the
        // last favourite goes.
        ShadowToast.reset();
        pref().edit().putString(DetailActivity.FAV_DATA, "[]").apply();
        controller.pause().resume();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((ListView) controller.get().findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Favourite List Empty!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersUseTheStoredUnit() {
        pref().edit().putString("BANNER", "unit-7").apply();
        ViewGroup detailBanner = detail("Alpha").findViewById(R.id.adBanner);
        ViewGroup favouritesBanner = Robolectric.buildActivity(FavouriteActivity.class).setup().get().findViewById(R.id.adBanner);
        // Each screen adds its banner as the first child of adBanner, using the unit stored under
        // BANNER.
        assertEquals("unit-7", ((AdView) detailBanner.getChildAt(0)).getAdUnitId());
        assertEquals("unit-7", ((AdView) favouritesBanner.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void backClosesAndShowsTheLoadedInterstitial() {
        MyApplication.interstitialAd.setAdUnitId("unit-8");
        // Loading with a unit makes the interstitial count as loaded; showing it clears that, so a
        // false isLoaded proves it was shown.
        MyApplication.interstitialAd.loadAd(new AdRequest.Builder().build());
        DetailActivity detail = detail("Alpha");
        // android.R.id.home is the toolbar's up arrow; it finishes the detail screen and shows the
        // ad.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
        assertFalse(MyApplication.interstitialAd.isLoaded());

        // Reloaded because the detail screen's back used it up.
        MyApplication.interstitialAd.loadAd(new AdRequest.Builder().build());
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        favourites.onBackPressed();
        assertTrue(favourites.isFinishing());
        assertFalse(MyApplication.interstitialAd.isLoaded());
    }
}
