package com.alvovik.utility;

import android.content.Context;
import android.content.Intent;

import com.alvovik.model.data.brach.DataProdDetails;

public class ShareUtil {
    /**
     * Offers the goods name as plain text to the apps that can send it.
     */
    public static void share(Context context, DataProdDetails details) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, details.getGoods_name());
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
