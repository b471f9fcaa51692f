package com.landebex.Tantrik_Siddhiyan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Starts the app as its users do, under its host Robolectric: `mvn -q test -Dtest=Start`. It serves
 * stubs/contentserver/content.json with the content server's stand-in, launches the launcher, prints
 * what its screen shows, opens the first row and marks it a favourite, opens the favourites from the
 * menu, and saves the three screens under target/. The test suite does not run it; the tests share
 * its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Starts the content server's stand-in and points ServerManager at it. */
    static void serveContent() throws IOException {
        String base = ContentServer.start("stubs/contentserver/content.json");
        ServerManager.api = base + "index.php?id=Tantrik_Siddhiyan";
        ServerManager.api_ads = base + "splace.php";
    }

    /** Sets the device's network of that type, named as Android names it; Robolectric's own have no names. */
    static void network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
    }

    /** Runs the main looper, where the server's answers arrive, until done holds or 10 s pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void save(View screen, String file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the screen's title and each row of its list, and saves the screen under target/. */
    static void show(android.app.Activity activity, String name) throws Exception {
        ListView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 0);
        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  row " + i + ": " + ((TextView) list.getChildAt(i)).getText());
        save(activity.getWindow().getDecorView(), "target/" + name + ".png");
    }

    @Test
    public void start() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        serveContent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main, "start");

        ListView list = main.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        detail.favBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("Tapped row 0 and marked it a favourite; the screen shows: "
                + ((TextView) detail.title.getCurrentView()).getText()
                + ": " + ((TextView) detail.description.getCurrentView()).getText());
        save(detail.getWindow().getDecorView(), "target/detail.png");

        shadowOf(main).clickMenuItem(R.id.action_favourite);
        show(Robolectric.buildActivity(FavouriteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(),
                "favourites");
        System.out.println("Screens saved as target/start.png, detail.png and favourites.png");
    }
}
