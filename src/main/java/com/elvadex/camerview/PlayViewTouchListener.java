/*
 * Turns raw touches on a view into tap and swipe callbacks. onTouch records the first point of
 * each gesture and notes whether a second pointer went down. On lift it fires onClick when the
 * finger moved less than 25 pixels on both axes. Every event is then handed to a GestureDetector
 * built on first use, which calls back into onFling; onFling picks the dominant axis and reports a
 * direction once travel exceeds 80 pixels.
 */
package com.elvadex.camerview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PlayViewTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector = null;
    /**
     * Set on the first event of a gesture so x1/y1 keep that point until ACTION_UP clears it;
     * isSecondDown records that a second finger touched during the gesture.
     */
    private boolean isDown=false;
    private boolean isSecondDown=false;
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
    float originalScale;
    private PointF start = new PointF();
    protected Matrix mSuppMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];

    /**
     * Returns the horizontal scale of mSuppMatrix through getValue, which fills the shared
     * mMatrixValues array.
     */
    protected float getScale() {
        return getValue(mSuppMatrix);
    }

    protected float getValue(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private PlayViewTouchListenerCallback callback;


    public PlayViewTouchListener(PlayViewTouchListenerCallback callback) {
        this.callback=callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!isDown){
        x1 = event.getX();
        y1 = event.getY();
            isDown=true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());

                mode = DRAG;
                originalScale = getScale();
                break;

            case MotionEvent.ACTION_UP:
                // This compares the start point with the lift position. A second
                // pointer in the gesture suppresses the click.
                x2 = event.getX();
                y2 = event.getY();
                // Example: down at (100,100) and up at (120,90) give differences of 20 and 10,
                // both under 25, so onClick fires if no second pointer went down.
                if(Math.abs(x1-x2)<25&&Math.abs(y1-y2)<25){
                    if(!isSecondDown){
                        callback.onClick();
                    }
                }
                isSecondDown=false;
                x1 = 0;
                x2 = 0;
                y1 = 0;
                y2 = 0;
                isDown=false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:

                x2 = event.getX();
                y2 = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isSecondDown=true;
                break;

        }
        // The detector is created on the first touch and reused, and its result is what onTouch
        // returns.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {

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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Minimum travel in pixels along the dominant axis for a fling to count as a swipe.
     */
    final private int MINLEN = 80;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x1 = e1.getX(), x2 = e2.getX();
        float y1 = e1.getY(), y2 = e2.getY();
        float x = x1 > x2 ? x1 - x2 : x2 - x1;
        float y = y1 > y2 ? y1 - y2 : y2 - y1;
        // Ties go to the vertical branch. Example: from (300,200) to (150,220), x=150 beats y=20,
        // x1 > x2 and 150 > 80, so this leftward motion fires onRight.
        if (x > y) {
            if (x1 > x2 && x > MINLEN) {
                callback.onRight();
            } else if(x1 < x2 && x > MINLEN) {
                callback.onLeft();
            }
        } else {
            // Upward motion (y1 > y2) fires onDown and downward motion fires onUp.
            if (y1 > y2 && y > MINLEN) {
                callback.onDown();
            } else if (y1 < y2 && y > MINLEN) {
                callback.onUp();
            }
        }
        return false;
    }

    interface PlayViewTouchListenerCallback {
        void onClick();
        void onLeft();
        void onRight();
        void onUp();
        void onDown();
    }
}
