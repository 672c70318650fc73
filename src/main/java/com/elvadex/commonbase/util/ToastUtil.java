/*
 * Shows short toasts from a text or a string resource.
 */
package com.elvadex.commonbase.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void makeTextShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
