package com.elvadex.commonbase.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels for the screen density, rounded.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
