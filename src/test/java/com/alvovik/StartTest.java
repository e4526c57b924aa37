/*
 * Each test starts the app under Robolectric against the local shop server and first changes
 * server.state() where a case needs it, such as a higher version or a forced update. It then
 * drives the screens by clicking and typing, and checks both the fragment on top and what the
 * requests left in the server's state. The download test also does the steps that Robolectric's
 * shadows leave undone.
 */
package com.alvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alvovik.download.UpdataService;
import com.alvovik.fragment.ClassifyFragment;
import com.alvovik.fragment.GuideFragment;
import com.alvovik.fragment.HomeFragment2;
import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.PersonalFragment;
import com.alvovik.fragment.WelcomeFragment;
import com.alvovik.fragment.personal.login.LoginFragment;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.view.common.CustomViewPager;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The welcome screen's update check, then the guide on the first run, else the main tabs; the tabs; the update download. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideAndLaterRunsTheMainTabs() {
        startApp();
        assertTrue(top() instanceof GuideFragment);
        click(text(top().getView(), "立即体验"));
        assertTrue(top() instanceof MainFragment3);

        // Started again in the same test, the app skips the guide because it was passed on the
        // first run. The stored-user test gets the same result by setting the "guide" preference.
        startApp();
        assertTrue(top() instanceof MainFragment3);
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // state() is the live object the server answers from, so setting the version to "23" takes
        // effect without a restart and makes the welcome check offer an update.
        JsonObject version = server.state().getAsJsonObject("version");
        version.addProperty("ver", "23");
        version.addProperty("desc", "新版本说明");
        launchApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本说明", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());

        // Declining an optional update lets the app go on, here to the guide because this is a
        // first run.
        click(dialog.findViewById(R.id.cancel_btn));
        assertTrue(top() instanceof GuideFragment);
    }

    @Test
    public void forcedUpdateDoesNotLetTheUserOn() {
        server.state().getAsJsonObject("version").addProperty("ver", "23");
        server.state().getAsJsonObject("version").addProperty("isforce", "1");
        launchApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With isforce set to "1", a touch outside the dialog does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        // Even its cancel button leaves the user on the welcome screen.
        click(dialog.findViewById(R.id.cancel_btn));
        assertTrue(top() instanceof WelcomeFragment);
    }

    /** Its own sandbox (a config no other test has), so NetHttpRequestManager reads the stored user at class load, as in a new process. */
    @Test
    @Config(instrumentedPackages = "com.alvovik.net")
    public void storedUserIsSignedInAgain() {
        // The app signs in by itself with the stored name and password. Setting guide to "true"
        // takes it past the guide to the main tabs.
        PrefsUtil.getInstance("epinUser").putString("username", "demo");
        PrefsUtil.getInstance("epinUser").putString("password", "demo123");
        PrefsUtil.getInstance("epinUser").putString("guide", "true");
        startApp();
        assertTrue(top() instanceof MainFragment3);
        // The sign-in runs asynchronously, so the test waits for a session id to be stored before
        // reading it.
        waitFor(() -> !PrefsUtil.getInstance("epinUser").getString("sid", "").isEmpty());
        String sid = PrefsUtil.getInstance("epinUser").getString("sid", "");
        // The server keeps each session as session id to user id, so this shows that the stored
        // credentials signed in user 1.
        assertEquals("1", server.state().getAsJsonObject("sessions").get(sid).getAsString());
    }

    /**
     * Returns the view of the top screen's child fragment of the given class, such as a tab page,
     * or null while there is no such page.
     */
    private View page(Class<?> cls) {
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirScreensAndGuestsAreSentToLogin() {
        startToMain();
        View main = top().getView();
        CustomViewPager pager = main.findViewById(R.id.owner_custom_pager);
        // The home page has loaded once it shows a goods name from the server's data.
        waitFor(() -> text(page(HomeFragment2.class), "智能电饭煲 4L") != null);
        click(main.findViewById(R.id.ll_classify_layout));
        assertEquals(MainFragment3.CLASSIFY_FRAGMENT, pager.getCurrentItem());
        waitFor(() -> text(page(ClassifyFragment.class), "食品生鲜") != null);

        // For a guest, the personal tab opens the login screen instead of switching the page.
        click(main.findViewById(R.id.ll_personal_layout));
        assertTrue(top() instanceof LoginFragment);
        activity.onBackPressed();
        assertTrue(top() instanceof MainFragment3);
        // The cart tab also needs a login. After signing in, the main screen returns with the cart
        // page selected, which the wait checks.
        click(main.findViewById(R.id.ll_cart_layout));
        View login = top().getView();
        type(login.findViewById(R.id.username), "demo");
        type(login.findViewById(R.id.password), "demo123");
        click(login.findViewById(R.id.login));
        waitFor(() -> top() instanceof MainFragment3 && pager.getCurrentItem() == MainFragment3.CART_FRAGMENT);
        click(main.findViewById(R.id.ll_personal_layout));
        assertEquals(MainFragment3.BOTTOM_USER, pager.getCurrentItem());
        waitFor(() -> text(page(PersonalFragment.class), "演示用户") != null);

        TextView badge = main.findViewById(R.id.cart_num);
        assertFalse(badge.isShown());
        click(main.findViewById(R.id.ll_home_layout));
        click((View) text(page(HomeFragment2.class), "智能电饭煲 4L").getParent());
        waitFor(() -> text(top().getView(), "智能电饭煲 4L") != null);
        click(top().getView().findViewById(R.id.ll_prod_join_shopping_cart));
        // getText returns a CharSequence, so contentEquals is used to compare it with the expected
        // count.
        waitFor(() -> "1".contentEquals(badge.getText()));
        activity.onBackPressed();
        assertTrue(badge.isShown());
        // The line the server stored is for the goods that was opened, whose id in the server's
        // data is 5.
        assertEquals("5", server.state().getAsJsonArray("carts").get(0).getAsJsonObject().get("goods_id").getAsString());
    }

    @Test
    public void confirmedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        server.state().getAsJsonObject("version").addProperty("ver", "23");
        launchApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // Without the storage permission, the app asks for it and shows this toast instead of
        // downloading.
        assertEquals("请允许权限进行下载安装", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The test grants the permission on the shadow application, then passes the grant to the
        // activity's callback, standing in for the user's answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Robolectric only records started services, so the test checks the recorded intent and
        // then creates and runs UpdataService itself.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);

        // Robolectric's DownloadManager fetches nothing: do its part, then report the download done.
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        Cursor all = manager.query(new DownloadManager.Query());
        assertTrue(all.getCount() == 1 && all.moveToFirst());
        long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        // The download URL comes from the server's update answer, which is built with the server's
        // own port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/download/shop-2.2.apk", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Once the download is reported done, the app starts the installer as an activity.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // These are the bytes the server serves at its download path, so the file arrived
        // unchanged.
        assertEquals("stand-in update package of the shop app", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
