package com.zenrovik.sohateb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrovik.sohateb.server.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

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
    }

    /** Runs the main looper until the condition holds (Retrofit posts its callbacks there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
