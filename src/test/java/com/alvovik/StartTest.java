package com.alvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alvovik.fragment.GuideFragment;
import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.WelcomeFragment;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A1: the welcome screen's update check, then the guide on the first run, else the main tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideAndLaterRunsTheMainTabs() {
        startApp();
        assertTrue(top() instanceof GuideFragment);
        click(text(top().getView(), "立即体验"));
        assertTrue(top() instanceof MainFragment3);

        startApp();
        assertTrue(top() instanceof MainFragment3);
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        JsonObject version = server.state().getAsJsonObject("version");
        version.addProperty("ver", "23");
        version.addProperty("desc", "新版本说明");
        launchApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本说明", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());

        click(dialog.findViewById(R.id.cancel_btn));
        assertTrue(top() instanceof MainFragment3);
    }

    @Test
    public void forcedUpdateDoesNotLetTheUserOn() {
        server.state().getAsJsonObject("version").addProperty("ver", "23");
        server.state().getAsJsonObject("version").addProperty("isforce", "1");
        launchApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        click(dialog.findViewById(R.id.cancel_btn));
        assertTrue(top() instanceof WelcomeFragment);
    }
}
