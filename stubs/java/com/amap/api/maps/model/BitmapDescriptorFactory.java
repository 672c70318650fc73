// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: wraps images as
// BitmapDescriptors.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
