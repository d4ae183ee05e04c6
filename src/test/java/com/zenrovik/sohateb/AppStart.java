/*
 * Runs the app's start under Robolectric against the TestBackend rule's server. The splash helpers
 * yield the intent the splash fires, and the main activity is built from it. The main looper is
 * then idled until the visible text settles. Finally the test prints the texts and the server's
 * accounts and renders the window into a PNG.
 */
package com.zenrovik.sohateb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovik.sohateb.server.State;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as its host does it (run by name: mvn -q test -Dtest=AppStart): the backend replacement,
 * SplashActivity with its intro clip ending, then the main screen, whose visible texts are printed and
 * whose picture is saved to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void start() throws Exception {
        Intent main = SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views get a size.
        MainActivityTabbar activity = Robolectric.buildActivity(MainActivityTabbar.class, main).setup().get();
        View root = activity.getWindow().getDecorView();
        // the home page has loaded when what it shows stops changing
        String shown = "";
        // Ends after ten polls in a row see the same non-empty text. Each poll sleeps 50ms for
        // background work, then runs what was posted to the main looper. If text first shows on
        // poll 1 and stays, still reaches 10 on poll 11.
        for (int still = 0; still < 10 || shown.isEmpty(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            String now = texts(root, new StringBuilder()).toString();
            still = now.equals(shown) ? still + 1 : 0;
            shown = now;
        }
        System.out.println("== main screen ==");
        System.out.println(texts(root, new StringBuilder()));
        for (State.Account account : backend.server.state.accounts) {
            System.out.println("backend account " + account.id + ": device " + account.deviceId);
        }
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, along with all its
     * children. A TextView, including buttons and edit fields, counts only when it is non-empty
     * and partly on screen.
     */
    static StringBuilder texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return sb;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
        return sb;
    }
}
