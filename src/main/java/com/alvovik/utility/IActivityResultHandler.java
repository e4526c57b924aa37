package com.alvovik.utility;

import android.content.Intent;

/**
 * An interface to be implemented by those who want to handle the activity result.
 */
public interface IActivityResultHandler {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
