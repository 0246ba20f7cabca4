/*
 * Stand-in for the Banner library (com.youth.banner), which no registry serves: shows one of the
 * banner's images (whatever the app put in its list) in an image view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
