/*
 * A draggable floating image button that snaps to the left or right edge of its parent when let
 * go, remembers where it was, and fades when left alone. onTouchEvent moves the view by the change
 * in raw screen coordinates, clamped to the parent's bounds. On release it animates to the side
 * chosen by the finger's raw x and writes x, y and that raw x to preferences. onDraw reads those
 * values back once to place and dock the button. Touch raises alpha to 0.9, each draw sets 0.6,
 * and restartFadeTimer drops it to 0.5 after 1.5 s without input.
 */
package com.norvoDor.bin.Utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class WebGameFloatActionButton extends AppCompatImageView {
    /**
     * Raw screen coordinates of the previous touch event; each move uses the difference from them.
     */
    private int lastX, lastY;
    /**
     * Parent size, cached at ACTION_DOWN; a value of 0 blocks dragging.
     */
    private int parentHeight;
    private int parentWidth;
    private ViewGroup parent;
    /**
     * True only after a move event with a non-zero distance; it decides whether the gesture counts
     * as a drag or goes to normal click handling.
     */
    private boolean isDrag;
    private boolean restored;

    public WebGameFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebGameFloatActionButton(Context context) {
        super(context);
    }

    public WebGameFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs on every draw, but restores the saved spot at the first draw only, so a later drag
        // is kept. It is restored only if all three values are non-zero, so a spot saved at x 0 or
        // y 0 is not restored.
        if (!restored&(getParent() != null)&(EditSharedPreferences.readIntFromConfig("wdfb_x",0)!=0)&(EditSharedPreferences.readIntFromConfig("wdfb_y",0)!=0)&((EditSharedPreferences.readIntFromConfig("wdfb_rx",0)!=0))){
            // This is set first so that the restore runs only once, even though onDraw is called
            // on every redraw.
            restored = true;
            setX(EditSharedPreferences.readIntFromConfig("wdfb_x"));
            setY(EditSharedPreferences.readIntFromConfig("wdfb_y"));
            parent = ((ViewGroup) getParent());
            // dockAtOnce needs parentWidth to choose a side; parentHeight is not needed here.
            parentWidth = parent.getWidth();
            dockAtOnce(EditSharedPreferences.readIntFromConfig("wdfb_rx"));
       }
        setAlpha(0.6f);
        super.onDraw(canvas);
   }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.9f);
                setPressed(true);
                isDrag = false;
                // This stops the parent, for example a scrolling container, from taking over the
                // gesture while the button is being dragged.
                WebGameFloatActionButton.this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    parent = ((ViewGroup) getParent());
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The sizes are ints, so this only catches a parent that measured 0 or was missing
                // at ACTION_DOWN; no move is made then.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    isDrag = false;
                    break;
                }
                isDrag = true;
                setAlpha(0.9f);
                int dx = x - lastX;
                int dy = y - lastY;
                // 移动的距离
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // A move event with no displacement resets isDrag to false, even after earlier
                // moves in the same gesture.
                if (distance == 0) {
                    isDrag = false;
                    break;
                }
                // Example: getX 100, dx 30 gives newX 130; with parentWidth 1080 and width 150,
                // anything above 930 is clamped to 930.
                float newX = getX() + dx;
                float newY = getY() + dy;
                // 防止将控件拖出父布局
                if (newX < 0) {
                    newX = 0;
                } else if (newX > parentWidth - getWidth()) {
                    newX = parentWidth - getWidth();
                }
                if (newY < 0) {
                    newY = 0;
                } else if (newY + getHeight() > parentHeight) {
                    newY = parentHeight - getHeight();
                }


                setX(newX);
                setY(newY);
                // The new raw position becomes the base, so the next delta counts only the
                // movement since this event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                Log.i("aa", "isDrag=" + isDrag + "getX=" + getX() + ";" + "getY=" + getY() + ";parentWidth=" + parentWidth);
                break;
            case MotionEvent.ACTION_UP:
                // This docks after a drag, and also after a tap while the button is away from both
                // edges.
                if (!isNotDrag()) {
                    setPressed(false);
                    moveHide(x);
                    // The saved x is the position at release, before the dock animation runs; the
                    // restore in onDraw docks again from it.
                    EditSharedPreferences.writeIntToConfig("wdfb_x", (int) getX());
                    // The raw finger x is stored so that the restore picks the same side as this
                    // release.
                    EditSharedPreferences.writeIntToConfig("wdfb_rx", x);
                    EditSharedPreferences.writeIntToConfig("wdfb_y", (int) getY());
                } else {
                    // A tap on a button already at an edge only delays the fade.
                    restartFadeTimer();
                }
                break;
        }
        // While isNotDrag is true the event goes to the standard ImageView handling, so clicks
        // still fire; otherwise the event is consumed.
        return isNotDrag() ? super.onTouchEvent(event) : true;
    }

    /**
     * Same side rule as moveHide but with zero duration, so the button jumps straight to the edge.
     * Example: parentWidth 1080 and edgeX 600 ≥ 540 move it to the right edge at 1080 − width.
     */
    private void dockAtOnce(int edgeX) {
        if (edgeX >= parentWidth / 2) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(0)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();
        } else {
            ObjectAnimator move1 = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            move1.setInterpolator(new DecelerateInterpolator());
            move1.setDuration(0);
            move1.start();
        }
        restartFadeTimer();
    }

    /**
     * True when no drag took place and the button sits exactly at either edge, which are the end
     * points of both dock animations.
     */
    private boolean isNotDrag() {
        return !isDrag && ((getX() == 0f) || (getX() == parentWidth - getWidth()));
    }

    /**
     * 靠边停靠
     */
    private void moveHide(int edgeX) {

        // Same side rule as dockAtOnce, animated over 500 ms.
        if (edgeX >= parentWidth / 2) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();
        } else {
            ObjectAnimator move1 = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            move1.setInterpolator(new DecelerateInterpolator());
            move1.setDuration(500);
            move1.start();
        }
        restartFadeTimer();
    }

    /**
     * Created with the looper of the thread that builds the view, so the fade runs on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 延时后降低透明度
            setAlpha(0.5f);
        }
    };

    /**
     * Removing the pending fade first keeps only one queued; each call pushes the fade 1.5 s into
     * the future.
     */
    private void restartFadeTimer() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1500);
    }
}
