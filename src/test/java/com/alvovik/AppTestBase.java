package com.alvovik;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.fragment.GuideFragment;
import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.personal.login.LoginFragment;
import com.alvovik.fragment.WelcomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs the app from its launcher against the stand-in shop server, in this JVM, on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    protected BaseActivity activity;
    protected final List<ActivityController<BaseActivity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("alvovik.app_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Fragments unregister their receivers from the app-wide LocalBroadcastManager on destroy.
        for (ActivityController<BaseActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        // Screens hand values on (e.g. the tab a guest wanted) through BaseFragment's static pool.
        new BaseFragment().clearDataPool();
        server.stop();
    }

    /** Starts BaseActivity and lets the welcome screen's delay pass. */
    protected BaseActivity launchApp() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        started.add(controller);
        activity = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Starts the app and waits until the welcome screen hands on to the next one. */
    protected BaseActivity startApp() {
        launchApp();
        waitFor(() -> !(top() instanceof WelcomeFragment));
        return activity;
    }

    /** Starts the app and goes past the first-run guide to the main tabs. */
    protected BaseActivity startToMain() {
        startApp();
        if (top() instanceof GuideFragment) {
            click(text(top().getView(), "立即体验"));
        }
        return activity;
    }

    /** From the main tabs, signs the data file's user in through the login screen and comes back. */
    protected void signIn() {
        signIn("demo", "demo123");
    }

    protected void signIn(String name, String password) {
        ((BaseFragment) top()).launch(true, BaseFragment.FragmentClasses.loginFragment);
        waitFor(() -> top() instanceof LoginFragment);
        View login = top().getView();
        type(login.findViewById(R.id.username), name);
        type(login.findViewById(R.id.password), password);
        click(login.findViewById(R.id.login));
        waitFor(() -> top() instanceof MainFragment3);
    }

    protected void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /** Idles the main looper until the condition holds; OkHttp answers on its own threads. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            // The server changes its state under this lock: a condition never sees half a change.
            synchronized (server.state()) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; screen shows: " + texts(activity.getWindow().getDecorView()));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base);
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The shown view whose text is exactly this, or null. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether an ImageView under the view shows a loaded bitmap of this width (placeholders have others). */
    protected static boolean showsBitmap(View view, int width) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            android.graphics.Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            if (b.getWidth() == width) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsBitmap(((ViewGroup) view).getChildAt(i), width)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every shown text under the view, in order, one space apart. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
