package com.alvovik.utility;

import android.content.Context;

/**
 * Keeps the logged-in user's uid in the "session" prefs.
 */
public class SessionStore {
    public static void setUid(Context context, String uid) {
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("uid", uid).apply();
    }

    public static void saveUid(Context context, String uid) {
        setUid(context, uid);
    }
}
