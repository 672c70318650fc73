package com.elvadex.commonbase.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll picker drawn on a Canvas: the selected entry sits large in the middle, its neighbours
 * get smaller and fainter towards the edges. Dragging up or down moves the selection; when the
 * finger is lifted the wheel snaps to the nearest entry and reports it to the onSelectListener.
 * Entries are shown by their toString() (Strings, DataInfo, ...). setSelected only moves the
 * wheel, it does not report.
 */
public class PickerView extends View {

    /** Rows visible above and below the selected one when the height is wrap_content. */
    private static final int HALF_VISIBLE_ROWS = 2;
    private static final int TEXT_COLOR = 0x333333;
    private static final int MIN_ALPHA = 60;

    private final List<Object> dataList = new ArrayList<>();
    private int currentSelected;
    /** Vertical drag of the wheel from the rest position of the selected row, in px. */
    private float moveOffset;
    private float lastDownY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final float rowHeight;

    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        rowHeight = maxTextSize * 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the entries (Strings, DataInfo, ...); the first one is selected.
     */
    public void setData(List<?> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        currentSelected = 0;
        moveOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Selects the entry at index (without reporting it); an index outside the data is ignored.
     */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= dataList.size()) {
            return;
        }
        currentSelected = selected;
        moveOffset = 0;
        invalidate();
    }

    /**
     * Selects the first entry whose text equals text (without reporting it); unknown text is
     * ignored.
     */
    public void setSelected(String text) {
        for (int i = 0; i < dataList.size(); i++) {
            Object item = dataList.get(i);
            if (item != null && item.toString().equals(text)) {
                setSelected(i);
                return;
            }
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(maxTextSize);
        float maxTextWidth = 0;
        for (Object item : dataList) {
            maxTextWidth = Math.max(maxTextWidth, paint.measureText(String.valueOf(item)));
        }
        int width = resolveSize((int) (maxTextWidth + maxTextSize * 2) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (rowHeight * (HALF_VISIBLE_ROWS * 2 + 1)) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float halfHeight = Math.max(1f, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        int rowsToDraw = (int) (halfHeight / rowHeight) + 2;
        for (int i = -rowsToDraw; i <= rowsToDraw; i++) {
            int index = currentSelected + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * rowHeight + moveOffset;
            float distance = Math.abs(y - centerY) / halfHeight;
            if (distance > 1f) {
                continue;
            }
            float scale = 1f - distance * distance;
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(TEXT_COLOR);
            paint.setAlpha((int) (MIN_ALPHA + (255 - MIN_ALPHA) * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(dataList.get(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastDownY;
                lastDownY = event.getY();
                scrollRows();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                moveOffset = 0;
                invalidate();
                performSelect();
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Turns the drag into whole rows: dragging down brings earlier entries to the middle, dragging
     * up later ones. The wheel stops half a row beyond the first and the last entry.
     */
    private void scrollRows() {
        float half = rowHeight / 2f;
        while (moveOffset > half && currentSelected > 0) {
            currentSelected--;
            moveOffset -= rowHeight;
        }
        while (moveOffset < -half && currentSelected < dataList.size() - 1) {
            currentSelected++;
            moveOffset += rowHeight;
        }
        if (moveOffset > half) {
            moveOffset = half;
        } else if (moveOffset < -half) {
            moveOffset = -half;
        }
    }

    private void performSelect() {
        if (mSelectListener != null && !dataList.isEmpty()) {
            Object item = dataList.get(currentSelected);
            mSelectListener.onSelect(item);
        }
    }

    /**
     * Told the entry the wheel settled on. Implement onSelect(Object) to get the entry as it was
     * given to setData (e.g. a DataInfo), or onSelect(String) to get its text.
     */
    public interface onSelectListener {

        default void onSelect(Object item) {
            onSelect(item == null ? null : item.toString());
        }

        default void onSelect(String text) {
        }
    }
}
