/*
 * Stand-in for the ArcSeekBar library (not served here): a 270° track with the progress (0-100)
 * drawn over it and written in its middle; showAnimation runs the progress up to a value.
 */
package com.king.view.arcseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    /**
     * The XML attributes reach only the View superclass, so the library's arc attributes such as
     * colours, widths and max are ignored.
     */
    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setStrokeCap(Paint.Cap.ROUND);
        track.setColor(0x33FFFFFF);
        arc.set(track);
        arc.setColor(Color.WHITE);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Private and fixed to 0-100 here, unlike the library's public setProgress with a settable
     * max; this stub also takes no touch, so the bar cannot be dragged.
     */
    private void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Runs the progress from 0 up to the value over the given milliseconds. */
    public void showAnimation(int value, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((int) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, 135, 270, false, track);
        canvas.drawArc(bounds, 135, 270 * progress / 100f, false, arc);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (label.ascent() + label.descent()) / 2, label);
    }
}
