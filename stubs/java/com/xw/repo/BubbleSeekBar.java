/*
 * Stand-in for the BubbleSeekBar library (not served here): a small working replacement with only
 * the members the app calls. A track between bsb_min and bsb_max (XML attributes, the minimum may be
 * negative) with a thumb at bsb_progress; while the thumb is dragged a bubble above it shows the value.
 */
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * Only bsb_min, bsb_max and bsb_progress are read; the library's other attributes, such as
 * bsb_section_count, change nothing here, and no OnProgressChangedListener can be set to hear of a
 * drag.
 */
public class BubbleSeekBar extends View {
    private float min = 0;
    private float max = 100;
    private float progress;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // the library's attrs, declared by the app's resources: looked up by name
            String[] names = {"bsb_min", "bsb_max", "bsb_progress"};
            int[] ids = new int[names.length];
            for (int i = 0; i < names.length; i++) ids[i] = getResources().getIdentifier(names[i], "attr", context.getPackageName());
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            min = a.getFloat(Arrays.binarySearch(sorted, ids[0]), min);
            max = a.getFloat(Arrays.binarySearch(sorted, ids[1]), max);
            progress = a.getFloat(Arrays.binarySearch(sorted, ids[2]), min);
            a.recycle();
        }
        setProgress(progress);
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    /** The library keeps its bubble in a window of its own and moves it along; here the bubble is drawn in the bar. */
    public void correctOffsetWhenContainerOnScrolling() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (56 * dp), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + 12 * dp;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * dp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - 16 * dp;
        float x = left() + (right() - left()) * (progress - min) / (max - min);
        paint.setStrokeWidth(3 * dp);
        // The colours are fixed here, where the library takes them from bsb_track_color and
        // bsb_second_track_color.
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(0xFF6F8DF5);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, (dragging ? 10 : 7) * dp, paint);
        if (dragging) {
            canvas.drawCircle(x, y - 24 * dp, 12 * dp, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(11 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(getProgress()), x, y - 20 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                setProgress(min + (max - min) * (event.getX() - left()) / (right() - left()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
