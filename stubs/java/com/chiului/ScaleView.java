/*
 * Stand-in for the ScaleView library (com.chiului, not served here): a horizontal ruler read at its
 * centre line, moved by dragging or one unit a step by setPlusScale/setMinusScale. Its range and start
 * value come from the layout's android:min, android:max and android:progress.
 */
package com.chiului;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleView extends View {
    public interface OnScaleChangeListener {
        void onScaleChange(double scale);
    }

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final int min;
    private final int max;
    /** Pixels between two units. */
    private final float unit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double scale;
    private float lastX;
    private OnScaleChangeListener listener;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs.getAttributeIntValue(ANDROID, "min", 0);
        max = attrs.getAttributeIntValue(ANDROID, "max", 100);
        scale = Math.max(min, Math.min(max, attrs.getAttributeIntValue(ANDROID, "progress", min)));
        unit = 8 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The listener hears the value at once, and then each change. */
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.listener = listener;
        if (listener != null) listener.onScaleChange(scale);
    }

    public void setPlusScale() {
        setScale(Math.floor(scale) + 1);
    }

    public void setMinusScale() {
        setScale(Math.ceil(scale) - 1);
    }

    private void setScale(double value) {
        value = Math.max(min, Math.min(max, value));
        if (value == scale) return;
        scale = value;
        invalidate();
        if (listener != null) listener.onScaleChange(scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float height = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(unit / 6);
        for (int i = min; i <= max; i++) {
            float x = (float) (centre + (i - scale) * unit);
            if (x < 0 || x > getWidth()) continue;
            float tick = i % 10 == 0 ? height / 2 : i % 5 == 0 ? height / 3 : height / 5;
            canvas.drawLine(x, 0, x, tick, paint);
            if (i % 10 == 0) canvas.drawText(String.valueOf(i), x, height - paint.descent(), paint);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(unit / 4);
        canvas.drawLine(centre, 0, centre, height * 0.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setScale(scale + (lastX - event.getX()) / unit);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScale(Math.round(scale));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
