/*
 * Stand-in for the XPopup library (not served here): the image viewer's loader, a picture (URL, file,
 * resource) put into the viewer's ImageView by Glide.
 */
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartGlideImageLoader {
    public void loadImage(int position, Object url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
