/*
 * Drives MainActivity under Robolectric against content served from the data file, covering the
 * list and a tap, the offline toast, the ad settings and the favourites menu. It also tests two
 * ServerManager helpers. Each test starts on mobile data with Wi-Fi off.
 */
package com.landebex.Tantrik_Siddhiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.landebex.Tantrik_Siddhiyan.utils.CategoryModle;
import com.landebex.Tantrik_Siddhiyan.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void onMobileData() throws Exception {
        // Wi-Fi is disconnected and mobile connected, so each test shows that mobile data alone is
        // enough to load.
        Start.network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        Start.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        Start.serveContent();
    }

    @Test
    public void listsTheServerEntriesAndATapOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        // Answers arrive on the main looper only after the HTTP call returns, so the looper is run
        // until the adapter is set.
        Start.idleUntil(() -> list.getAdapter() != null);

        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        // Position 1 is the second of the four entries in the data file, so its title and text are
        // the ones expected.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Lamp Practice", opened.getStringExtra("TITLE"));
        assertTrue(opened.getStringExtra("DESC").startsWith("Light a lamp"));
        assertEquals(4, ((ArrayList<?>) opened.getSerializableExtra("CAT_LIST")).size());
    }

    @Test
    public void saysSoWhenOffline() {
        // With mobile also disconnected no network is connected, and starting the screen must
        // toast the offline message.
        Start.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet Connection!"));
    }

    @Test
    public void storesTheBannerUnitAndLoadsTheInterstitialFromTheAdSettings() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The interstitial counts as loaded only after loadAd with a non-empty unit, so this waits
        // for the ad settings to arrive.
        Start.idleUntil(MyApplication.interstitialAd::isLoaded);

        assertTrue(MyApplication.interstitialAd.isLoaded());
        assertEquals("stub-banner-unit", RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("BANNER", null));
    }

    @Test
    public void menuOpensTheFavourites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_favourite);
        assertEquals(FavouriteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyAConnectedWifiOrMobileNetworkCounts() {
        assertTrue(ServerManager.isInternetConnected());
        Start.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        // A connected Ethernet network alone does not count; only Wi-Fi or mobile does.
        Start.network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true);
        assertFalse(ServerManager.isInternetConnected());
        Start.network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        assertTrue(ServerManager.isInternetConnected());
    }

    @Test
    public void responseCategoryReadsDesFromDesAndKeepsEntriesWithMissingFields() throws Exception {
        // Parsing yields only A and B, B with a null text because its des field is missing; C,
        // which comes after the non-object 5, is not kept, so the size is 2.
        ArrayList<CategoryModle> entries = ServerManager.responseCategory(new JSONObject(
                "{\"result\":[{\"id\":\"7\",\"title\":\"A\",\"des\":\"a text\"},{\"title\":\"B\"},5,{\"title\":\"C\"}]}"), 0);

        assertEquals(2, entries.size());
        assertEquals("7", entries.get(0).getId());
        assertEquals("a text", entries.get(0).getDesc());
        assertEquals("B", entries.get(1).getTitle());
        assertNull(entries.get(1).getDesc());
        // An object without a result array gives an empty list.
        assertTrue(ServerManager.responseCategory(new JSONObject("{\"entries\":[]}"), 0).isEmpty());
    }
}
