package com.elvadex.commonbase.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image (URL or local path) into an ImageView with Glide.
 */
public class ImageLoad {

    public static void showImageIntoView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholderRes is shown while loading and when the image cannot be loaded.
     */
    public static void showImageIntoView(Context context, String url, int placeholderRes, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
