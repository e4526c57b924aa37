package com.alvovik.utility;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alvovik.BaseActivity;

import java.io.File;

public class ImagePickerDialog {
    private BaseActivity activity;
    private Uri imageUri;
    private String imagePath;

    // The popup dialog.
    AlertDialog dialog;
    // The view for a content.
    View contentView;

    public ImagePickerDialog(BaseActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    // Take a photo from the camera.
    final void takePhoto() {
        // Create and ensure the image directory exists.
        File dir = new File(imagePath);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");

        if (FileUtils.ensureParentDir(file)) {
            // Save the image path to the URI.
            imageUri = Uri.fromFile(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            try {
                // Request code for the camera capture.
                activity.startActivityForResult(intent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Select a photo from the image gallery.
    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code for the gallery pick.
        activity.startActivityForResult(intent, 1002);
    }
}
