/*
 * Stand-in for com.pushpole.sdk.PushPole, the push service SDK, which no registry serves.
 * It gives this install a push id, made once and kept in a SharedPreferences file of its own.
 */
package com.pushpole.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushPole {

    private static final String PREFS = "pushpole";
    private static final String KEY_ID = "push_id";

    private PushPole() {
    }

    public static void initialize(Context context, boolean showDialog) {
        getId(context);
    }

    public static synchronized String getId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
