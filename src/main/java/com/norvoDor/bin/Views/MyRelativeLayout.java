/*
 * A RelativeLayout base whose helpers subclasses use to build their cards. The helpers create
 * views with ids for relative rules, look up colours from fixed Chinese texts, turn a wind
 * direction into an arrow angle, and load and round bitmaps. They keep no state and add nothing to
 * this layout itself; only getViewParent wraps its child in a new slot.
 */
package com.norvoDor.bin.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * The base of the weather cards: makes their texts, pictures and slots, and the colours of the
 * air quality and alarm levels.
 */
public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected TextView getTextView(Context context, int id, String text, int color) {
        TextView view = new TextView(context);
        // The id lets sibling views place themselves against this one with RelativeLayout rules.
        view.setId(id);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        return view;
    }

    protected MyImageView getImage(Context context, int id, String url) {
        MyImageView view = new MyImageView(context);
        view.setId(id);
        view.setScaleType(MyImageView.ScaleType.FIT_CENTER);
        view.setAdjustViewBounds(true);
        // A null or empty url skips loading and leaves the view without a picture.
        if (!TextUtils.isEmpty(url)) view.setImageURL(url);
        return view;
    }

    /** A slot holding the view centred vertically. */
    protected RelativeLayout getViewParent(Context context, View child) {
        RelativeLayout parent = new RelativeLayout(context);
        // The slot itself gets no layout params here; the caller supplies them when adding it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        parent.addView(child, params);
        return parent;
    }

    /** The colour of an air quality text (优 to 严重污染). */
    protected int getAirAqiBack(String qlty) {
        // qlty must not be null, because a switch on a null String throws NullPointerException;
        // 严重污染 and any unknown text fall to the default.
        switch (qlty) {
            case "优":
                return Color.parseColor("#00E400");
            case "良":
                return Color.parseColor("#FFD700");
            case "轻度污染":
                return Color.parseColor("#FF7E00");
            case "中度污染":
                return Color.parseColor("#FF0000");
            case "重度污染":
                return Color.parseColor("#99004C");
            default:
                return Color.parseColor("#7E0023");
        }
    }

    /** The colour of an alarm level (蓝色, 黄色, 橙色, 红色, else white). */
    protected int getAlarmTextColor(String level) {
        // level must not be null, as for getAirAqiBack.
        switch (level) {
            case "蓝色":
                return Color.parseColor("#1E90FF");
            case "黄色":
                return Color.parseColor("#FFD700");
            case "橙色":
                return Color.parseColor("#FF7E00");
            case "红色":
                return Color.RED;
            default:
                return Color.WHITE;
        }
    }

    /** The angle of the wind arrow for a direction text, 0 for a north wind, clockwise. */
    protected float getWindAngle(String windDir) {
        String[] dirs = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
        for (int i = 0; i < dirs.length; i++) {
            // The list runs clockwise in 45° steps, so 东风 at index 2 gives 90 and 西北风 gives 315;
            // an unknown text gives 0, the same as north.
            if (dirs[i].equals(windDir)) return i * 45f;
        }
        return 0f;
    }

    /** A picture of the app's assets, or null when there is none. */
    protected Bitmap getImageFromAssetsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream gives null for data it cannot decode; try-with-resources closes the
            // stream either way.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** A copy of the picture with rounded corners of the radius in pixels. */
    protected Bitmap getRoundCornerImage(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // SRC_IN keeps the picture's pixels only where the rounded rectangle was drawn, so the
        // corners stay clear; the source bitmap is left untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
