package com.alvovik.utility;

import com.google.gson.Gson;

/**
 * Objects to and from text (JSON), for keeping them in the prefs.
 */
public class SerializeUtil {
    private static final Gson gson = new Gson();

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    public static <T> T deserialize(String text, Class<T> cls) {
        return gson.fromJson(text, cls);
    }
}
