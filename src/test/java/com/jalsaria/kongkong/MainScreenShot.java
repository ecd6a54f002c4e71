/*
 * Drives the app end to end inside Robolectric. The splash launch yields the intent for the main
 * screen, and the main activity is built from that intent. The test then polls until the
 * pull-to-refresh list holds more than four items. Finally it renders the decor view into a bitmap
 * and writes every visible text in tree order. The served application's server is shared static
 * state and is stopped in the finally block whatever happens.
 */
package com.jalsaria.kongkong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.kongkong.activity.SplashActivityTest;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.stubserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The README's run, not one of the tests (its name is no test's): starts the backend replacement,
 * points the app's host setting at it, starts the app from its launcher, follows the splash to the main screen once the charity tab has
 * loaded, and writes target/main-screen.png (Robolectric's native graphics) and target/main-screen.txt
 * (the texts the screen shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = SplashActivityTest.ServedApp.class)
public class MainScreenShot {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The splash is launched only to capture the intent it starts next; building
            // BxMainActivity from that intent, not a fresh one, carries its extras over.
            Intent main = shadowOf(SplashActivityTest.launch(app)).getNextStartedActivity();
            BxMainActivity screen = Robolectric.buildActivity(BxMainActivity.class, main).setup().get();
            RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) screen.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
            // The list is polled until the adapter reports at least five items, since it fills
            // from server responses after setup.
            TestServer.await(() -> list.getAdapter().getItemCount() > 4);
            // Drains main-looper work posted while loading, so the drawn frame shows the final
            // state of the screen.
            shadowOf(Looper.getMainLooper()).idle();

            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which follows from the screen the
            // @Config qualifiers describe.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // mkdirs' result is ignored, so an already existing folder is fine.
            new File("target").mkdirs();
            // Both outputs are closed by try-with-resources before the finally block stops the
            // server.
            try (OutputStream png = new FileOutputStream("target/main-screen.png");
                 PrintWriter texts = new PrintWriter("target/main-screen.txt", "UTF-8")) {
                // PNG is lossless, so the quality argument has no effect on the output.
                shot.compress(Bitmap.CompressFormat.PNG, 100, png);
                writeTexts(root, texts);
            }
        } finally {
            // The server is stopped even if awaiting or drawing throws, so it does not outlive a
            // failed run.
            SplashActivityTest.ServedApp.server.stop();
        }
    }

    /**
     * Depth-first, pre-order walk, so texts come out in layout tree order. isShown also drops
     * views whose ancestors are hidden, and empty texts are skipped.
     */
    private static void writeTexts(View view, PrintWriter out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
