// Stand-in for com.youth.banner.loader.ImageLoader (Banner 1.4): the app subclasses it to load one banner
// image (a URL or other path object) into the ImageView the Banner created for that page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
