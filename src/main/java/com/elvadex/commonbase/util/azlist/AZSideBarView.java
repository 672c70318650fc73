/*
 * A custom View that draws a fixed column of 27 index letters. Its preferred size comes from a
 * fixed cell height and width, but drawing and hit-testing divide the real height (minus padding)
 * into equal cells. The touch handler maps the finger's y to a cell index. It stores that index in
 * choose, which onDraw uses to highlight the letter and shade the bar, and calls the listener when
 * the index changes. Releasing or cancelling the touch resets choose to -1, which removes the
 * highlight and background.
 */
package com.elvadex.commonbase.util.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar with the letters A-Z and "#" drawn one under the other. Touching or sliding over it
 * reports the letter under the finger to the OnLetterChangeListener (once per letter change).
 */
public class AZSideBarView extends View {

    /**
     * The array index is the cell index, counted from the top, used by both drawing and touch.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * ARGB colours: grey letters, a blue selected letter and a translucent black background while
     * touched.
     */
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF1E88E5;
    private static final int PRESSED_BG_COLOR = 0x22000000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    /**
     * The 18dp and 24dp sizes feed only onMeasure; the cells actually drawn follow the laid-out
     * height.
     */
    private final float letterHeight;
    private final float barWidth;

    /**
     * -1 means no touch is active; otherwise it is the index of the highlighted letter.
     */
    private int choose = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setColor(PRESSED_BG_COLOR);
        letterHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests 24dp plus padding wide and 27 × 18dp (486dp) plus padding high. resolveSize
        // lets the parent's constraints override this.
        int width = resolveSize((int) barWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (letterHeight * LETTERS.length) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole bar is shaded only while a finger is on it.
        if (choose != -1) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        }
        float cellHeight = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down enough to centre the glyph vertically in its cell.
        float baselineOffset = cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            textPaint.setColor(i == choose ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            textPaint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, textPaint);
        }
    }

    /**
     * Can be zero or negative before layout or when padding exceeds the height.
     */
    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cellHeight = cellHeight();
                // Skips hit-testing while there is no usable cell height, which also avoids
                // dividing by zero.
                if (cellHeight <= 0) {
                    return true;
                }
                // With paddingTop 10, cellHeight 20 and y 55, the index is (55 − 10) / 20 = 2,
                // which is "C". Positions above or below the bar are clamped to the first or last
                // letter, so dragging past the ends keeps reporting A or #.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= LETTERS.length) {
                    index = LETTERS.length - 1;
                }
                // choose persists from DOWN through MOVE. Because UP and CANCEL reset it, the next
                // touch reports its first letter even if it is the same letter as before.
                if (index != choose) {
                    choose = index;
                    invalidate();
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // performClick is called on UP so accessibility and click listeners see the tap.
                performClick();
                choose = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                // Every other action is consumed too, so the parent does not take over the
                // gesture.
                return true;
        }
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
