/*
 * Turns raw touch events on a view into callbacks for a tap or a fling in one of four directions.
 * onTouch records the first and last points of each gesture to detect a one-finger tap itself. It
 * then forwards every event to a lazily created GestureDetector, whose onFling callback on this
 * same object classifies swipes. On each first-finger down, the matrix fields save the current
 * matrix and scale.
 */
package com.elvadex.commonbase.listener;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PlayViewTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector = null;
    private boolean isDown = false;
    private boolean isSecondDown = false;
    float originalScale;
    /**
     * Start point (x1,y1) and latest point (x2,y2) of the current gesture, reset to 0 after each
     * ACTION_UP.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private PointF start = new PointF();
    private PlayViewTouchListenerCallback callback;

    //用于获取当前图片缩放级别
    protected Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused so getScale allocates nothing.
     */
    private final float[] mMatrixValues = new float[9];

    public interface PlayViewTouchListenerCallback {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onClick();
    }

    /**
     * 获取缩放级别
     */
    protected float getScale() {
        return getValue(mSuppMatrix);
    }

    /**
     * Returns the matrix's horizontal scale entry, which equals its zoom factor when there is no
     * rotation or skew.
     */
    protected float getValue(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    public PlayViewTouchListener(PlayViewTouchListenerCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The larger axis distance picks horizontal or vertical, with ties going vertical, and a
        // callback fires only above MINLEN (80 px). Example: start (300,200), end (100,230) gives
        // dx 200 and dy 30; since x1 > x2, onRight is called. End (290,230) gives dx 10 and dy 30,
        // and 30 is under 80, so nothing fires.
        float diff1 = 0, diff2 = 0;
        float x1 = e1.getX();
        float x2 = e2.getX();
        float y1 = e1.getY();
        float y2 = e2.getY();
        if (x1 > x2) {
            diff1 = x1 - x2;
        } else {
            diff1 = x2 - x1;
        }
        if (y1 > y2) {
            diff2 = y1 - y2;
        } else {
            diff2 = y2 - y1;
        }

        if (diff1 > diff2) {
            if (x1 > x2 && diff1 > MINLEN) {
                callback.onRight();
            } else if (x1 < x2 && diff1 > MINLEN) {
                callback.onLeft();
            }
        } else {
            if (y1 > y2 && diff2 > MINLEN) {
                callback.onDown();
            } else if (y1 < y2 && diff2 > MINLEN) {
                callback.onUp();
            }
        }
        return false;
    }

    private final int MINLEN = 80;

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first event of a gesture sets the start point whatever its action, and isDown blocks
        // later events from overwriting it until ACTION_UP clears it.
        if(!isDown){
             x1 = event.getX();
             y1 = event.getY();
            isDown = true;
        }

        // Masking drops the pointer-index bits so ACTION_POINTER_DOWN matches for any extra
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                //多点触摸
                isSecondDown = true;
                break;
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());

                mode = DRAG;
                //记录当前缩放级别
                originalScale = getScale();
                break;
            case MotionEvent.ACTION_MOVE:
                // Tracks the latest point; ACTION_UP records the end point as well.
                x2 = event.getX();
                y2 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A click needs less than 25 px of movement on both axes and no second finger.
                // isSecondDown is cleared at the end of every gesture.
                x2 = event.getX();
                y2 = event.getY();
                // Example: down at (100,100) and up at (110,120) gives deltas 10 and 20, both
                // under 25, so onClick fires. Up at (100,130) gives 30 and does not.
                if(Math.abs(x1 - x2)<25&&Math.abs(y1 - y2)<25){
                    if(!isSecondDown){
                        callback.onClick();
                    }
                }
                isSecondDown = false;
                x1 = 0;
                x2 = 0;
                y1 = 0;
                y2 = 0;
                isDown = false;
                break;
            default:
                break;
        }
        // Created on first touch and reused afterwards, because the detector keeps gesture state
        // across events and needs the down event to pair with a later fling.
        if (gestureDetector==null){
            gestureDetector = new GestureDetector(this);
        }
        return gestureDetector.onTouchEvent(event);
    }
}
