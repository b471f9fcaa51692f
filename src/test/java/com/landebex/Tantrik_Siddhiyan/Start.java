package com.landebex.Tantrik_Siddhiyan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
 * what its screen shows, taps the first row and saves both screens under target/. The test suite
 * does not run it; the tests share its helpers.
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

    @Test
    public void start() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        serveContent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 0);
        System.out.println("Screen: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  row " + i + ": " + ((TextView) list.getChildAt(i)).getText());
        save(main.getWindow().getDecorView(), "target/start.png");

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Tapped row 0, screen shows: " + ((TextView) detail.title.getCurrentView()).getText()
                + ": " + ((TextView) detail.description.getCurrentView()).getText());
        save(detail.getWindow().getDecorView(), "target/detail.png");
        System.out.println("Screens saved as target/start.png and target/detail.png");
    }
}
