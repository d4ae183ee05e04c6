/*
 * Robolectric tests of the splash screen against a local backend that the TestBackend rule starts
 * for each test. startSplash builds the activity and ends its clip by hand. waitForMainScreen then
 * drives the main looper until the splash finishes and checks that it launched the tab bar. One
 * test covers registration and its reuse; the other covers the retry panel after a failed request.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.zenrovik.sohateb.server.State;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("key", Context.MODE_PRIVATE);
    }

    /** Starts the splash and lets its intro clip end. */
    static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.videoView);
        // Robolectric doesn't play the clip, so calling the completion listener (with no player)
        // is what lets the splash move on.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    static Intent waitForMainScreen(SplashActivity splash) {
        // The backend's answers arrive as main-looper callbacks, so waitFor has to run that looper
        // until the splash finishes.
        TestBackend.waitFor("the main screen", () -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityTabbar.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("fromNotification"));
        return next;
    }

    @Test
    public void firstStartRegistersThenSecondStartGoesStraightToTheMainScreen() {
        waitForMainScreen(startSplash());

        assertEquals(1, backend.server.state.accounts.size());
        State.Account account = backend.server.state.accounts.get(0);
        // The register flag, device id and token stored in prefs must match the one account the
        // server created.
        assertTrue(prefs().getBoolean("register", false));
        assertEquals(account.deviceId, prefs().getString("device_id", null));
        assertEquals(20, account.deviceId.length());
        assertEquals(account.accessToken, prefs().getString("accessToken", null));
        assertNotNull(account.pushId);

        waitForMainScreen(startSplash());
        // A second start adds no account, so the stored registration is reused.
        assertEquals(1, backend.server.state.accounts.size());
    }

    @Test
    public void withTheBackendDownTheRetryPanelShowsAndARetryReachesTheMainScreen() throws Exception {
        // Keeps the rule's base URL so the retry can reach the backend again.
        String up = System.getProperty("sohateb.baseUrl");
        System.setProperty("sohateb.baseUrl", "http://127.0.0.1:9/api/");
        SplashActivity splash = startSplash();
        View retryPanel = splash.findViewById(R.id.parentSplashNetwork);
        TestBackend.waitFor("the retry panel", () -> retryPanel.getVisibility() == View.VISIBLE);
        // While the panel shows, no next screen has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        System.setProperty("sohateb.baseUrl", up);
        splash.findViewById(R.id.btn_refreshSplash).performClick();
        // The click hides the panel at once, before any answer arrives.
        assertEquals(View.GONE, retryPanel.getVisibility());
        // Lets posts delayed up to two seconds run before waiting for the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitForMainScreen(splash);
        assertEquals(1, backend.server.state.accounts.size());
    }
}
