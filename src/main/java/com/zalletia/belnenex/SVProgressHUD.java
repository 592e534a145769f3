package com.zalletia.belnenex;

import android.content.Context;
import android.widget.Toast;

/** A brief message over the current screen. */
public class SVProgressHUD {
    public static void showInfo(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
