/*
 * An ImageView that loads pictures by URL through Glide, either into itself, optionally rotated,
 * or as a Bitmap handed to ChangeBackUtil's registered receiver.
 */
package com.norvoDor.bin.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qweather.plugin.view.ChangeBackUtil;

/**
 * The weather card's pictures, loaded from their addresses.
 */
public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public void setImageURL(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    /** The picture turned by the angle in degrees (the wind arrow). */
    public void setImageURL(String url, float angle) {
        // The rotation turns the whole view, not just the picture, and stays set for later loads
        // into this view.
        setRotation(angle);
        setImageURL(url);
    }

    /** Fetches the picture and hands it to the view that waits for a background (ChangeBackUtil). */
    public void getBitmap(String url) {
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The receiver is looked up when the load finishes; if none is registered then,
                // the bitmap is dropped.
                if (ChangeBackUtil.getLLBackInterface() != null) ChangeBackUtil.getLLBackInterface().setBitmap(bitmap);
            }

            // Nothing is released here, since the bitmap has already been handed over.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
