/*
 * Hands out one shared Retrofit client for the backend. It is built on first use and rebuilt
 * whenever the sohateb.baseUrl property no longer matches the cached client's address. Response
 * bodies go through Gson, and callbacks of enqueued calls are posted to the main thread.
 */
package com.zenrovik.sohateb.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    // the backend's address: the system property sohateb.baseUrl, by default this machine
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty("sohateb.baseUrl", DEFAULT_BASE_URL);
        // Because the addresses are compared as strings, a changed property takes effect on the
        // next call, and the previous client is simply replaced.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
