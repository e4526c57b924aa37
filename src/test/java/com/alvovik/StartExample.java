package com.alvovik;

import org.junit.Test;

/**
 * The start (README): the stand-in shop server, then the app's launcher under Robolectric pointed
 * at it; the welcome and guide screens run and the texts of the screen reached are printed.
 */
public class StartExample extends AppTestBase {
    @Test
    public void start() {
        startToMain();
        waitFor(() -> texts(top().getView()).contains("首页"));
        System.out.println("== shop server: " + server.getBaseUrl());
        System.out.println("== screen: " + top().getClass().getSimpleName());
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
