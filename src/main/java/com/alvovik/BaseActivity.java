/*
 * Builds a frame container with id R.id.base in code and places WelcomeFragment in it on a fresh
 * launch. A static reference to the latest created instance lets other code reach the activity.
 * Activity results go to at most one registered handler, and the back key is offered first to the
 * topmost visible BaseFragment.
 */
package com.alvovik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.alvovik.fragment.WelcomeFragment;
import com.alvovik.utility.IActivityResultHandler;

import java.util.List;

/**
 * 唯一的Activity，所有页面都是放在R.id.base中的Fragment
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate to the most recently created instance and returned by getActivity.
     */
    private static BaseActivity activity;
    private IActivityResultHandler activityResultHandler;

    public static BaseActivity getActivity() {
        return activity;
    }

    public void setActivityResultHandler(IActivityResultHandler handler) {
        activityResultHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        FrameLayout base = new FrameLayout(this);
        base.setId(R.id.base);
        setContentView(base);
        // On recreation the fragment manager restores its own fragments, so adding WelcomeFragment
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base, new WelcomeFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Scans from the last added fragment down. Only the first visible BaseFragment is asked;
        // if it returns false, the loop breaks and default back handling runs without asking lower
        // fragments.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
                break;
            }
        }
        super.onBackPressed();
    }
}
