/*
 * onDraw derives every pixel size from the display's dpi on each draw, and setUnitType switches
 * the unit and redraws.
 */
package com.norvoDor.bin.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A ruler at true size down the left edge of the screen: a mark for each step, a longer one at each
 * half unit, the longest with its number at each whole unit.
 */
public class RulerView extends View {
    /** Unit type 1: centimetres in millimetre steps. */
    public static final int CENTIMETRE = 1;
    /** Unit type 2: inches in eighth steps. */
    public static final int INCH = 2;

    private final Paint paint = new Paint();
    private int unitType = CENTIMETRE;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int steps = unitType == INCH ? 8 : 10;
        // Pixels per unit along y: with ydpi 400 a centimetre is 400 / 2.54 ≈ 157.5 px, so a
        // millimetre step is ≈ 15.7 px; any unitType other than INCH is drawn as centimetres.
        float unit = unitType == INCH ? metrics.ydpi : metrics.ydpi / 2.54f;
        float step = unit / steps;
        // The base tick is a tenth of an inch long across x, so xdpi is used. Whole units get 2.5
        // times that length and half units 1.7 times, found by i % 5 in centimetres or i % 4 in
        // inches.
        float shortMark = metrics.xdpi / 10;
        for (int i = 0; i * step <= getHeight(); i++) {
            float y = i * step;
            float length = i % steps == 0 ? shortMark * 2.5f : i % (steps / 2) == 0 ? shortMark * 1.7f : shortMark;
            canvas.drawLine(0, y, length, y, paint);
            if (i % steps == 0) {
                // The number sits just past the long tick, shifted down half the text size so it
                // lies near the line.
                canvas.drawText(String.valueOf(i / steps), length + shortMark / 2, y + paint.getTextSize() / 2, paint);
            }
        }
    }
}
