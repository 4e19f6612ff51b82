// Stand-in for the device-id SDK's id store: keeps one random device id in the app's private storage.
package com.velraria.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IdSource {

    private final SharedPreferences prefs;

    private IdSource(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("velraria_id", Context.MODE_PRIVATE);
    }

    public static IdSource getInstance(Context context) {
        return new IdSource(context);
    }

    // The stored id (24 hex digits, as the SDK's "ffff…" default), created and stored on first read.
    public String read() {
        String id = prefs.getString("id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
