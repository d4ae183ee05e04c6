package com.zenrovik.sohateb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.zenrovik.sohateb.server.BackendServer;
import com.zenrovik.sohateb.server.State;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend replacement on a free loopback port for one test and points the app at it. */
public class TestBackend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0);
        System.setProperty("sohateb.baseUrl", server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        // the home tab's slider advances from a Timer thread until its screen pauses: pause it, or it reaches
        // the next test's main looper
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof MainActivityTabbar) {
                for (Fragment tab : ((MainActivityTabbar) activity).getSupportFragmentManager().getFragments()) {
                    if (tab instanceof FragmentHome) {
                        tab.onPause();
                    }
                }
            }
        }
    }

    /**
     * This install registered through the splash, with its account signed in as after a mobile login and a
     * completed profile (the login job itself is tested through the home tab).
     */
    public State.Account signIn() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        State.Account account = server.state.accounts.get(server.state.accounts.size() - 1);
        account.mobile = "09121234567";
        account.profile.addProperty("phone", account.mobile);
        account.profile.addProperty("first_name", "مریم");
        account.profile.addProperty("last_name", "احمدی");
        account.profile.addProperty("national_code", "0012345679");
        account.profile.addProperty("birthday", "1370/01/01");
        RuntimeEnvironment.getApplication().getSharedPreferences("key", Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("mobile", account.mobile).commit();
        return account;
    }

    /**
     * Runs the main looper until the condition holds (Retrofit posts its callbacks there); a condition that
     * fails an assertion, such as a list caught between an update and its layout, has not held yet.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // the looper's clock follows the real time that passed, so delayed posts run as they would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (AssertionError notYet) {
            return false;
        }
    }
}
