// Replacement for xUtils' BitmapUtils: display hands the image on to Universal-Image-Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    /**
     * The context is ignored here; xUtils' BitmapUtils builds its memory and disk caches from it.
     */
    public BitmapUtils(Context context) {
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
