package com.elvadex.remote.constant;

import android.content.Context;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;

/**
 * Settings of the IR code library.
 */
public class Constant {

    /**
     * Base URL of the IR code library, ending in "/": the string resource ir_library_url. Without
     * a context the application's resources are read.
     */
    public static String getBaseUrl(Context context) {
        Context ctx = context != null ? context : BaseApplication.getApplication();
        return ctx.getString(R.string.ir_library_url);
    }
}
