package com.elvadex.usercenter.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvadex.commonbase.util.PinyinUtils;
import com.elvadex.usercenter.indexbar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The A-Z side index of a list. setmSourceDatas gives each item its pinyin and index tag (the
 * upper-case first letter, or "#") and sorts the list in place by tag then pinyin. Touching a
 * letter shows it in the hint TextView and scrolls the list to the first item with that tag.
 * With setNeedRealIndex(true) only the tags present in the data are listed, otherwise A-Z and #.
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_PRESSED_BG = 0x39000000;

    private final List<String> mIndexDatas = new ArrayList<>();
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    private final Paint mPaint = new Paint();
    private final Rect mTextBounds = new Rect();

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(COLOR_TEXT);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        Collections.addAll(mIndexDatas, INDEX_STRING);
    }

    /**
     * The TextView that shows the letter under the finger while the bar is pressed.
     */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * True: list only the tags of the data (nothing until data is set). False: the full A-Z and #.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        mIndexDatas.clear();
        if (needRealIndex) {
            if (mSourceDatas != null) {
                addRealIndex();
            }
        } else {
            Collections.addAll(mIndexDatas, INDEX_STRING);
        }
        requestLayout();
        invalidate();
        return this;
    }

    /**
     * The layout manager of the list this bar scrolls.
     */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Tags and sorts the given list in place (it stays the list the adapter shows) and rebuilds
     * the index when only real tags are shown.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String target = bean.getTarget();
            String pinyin = target == null || target.length() == 0 ? "" : PinyinUtils.getPingYin(target);
            if (pinyin == null) {
                pinyin = "";
            }
            bean.setBaseIndexPinyin(pinyin);
            String tag = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                // "#" goes after every letter; within one tag the pinyin decides.
                boolean other1 = "#".equals(o1.getBaseIndexTag());
                boolean other2 = "#".equals(o2.getBaseIndexTag());
                if (other1 != other2) {
                    return other1 ? 1 : -1;
                }
                int byTag = o1.getBaseIndexTag().compareTo(o2.getBaseIndexTag());
                if (byTag != 0) {
                    return byTag;
                }
                return o1.getBaseIndexPinyin().compareToIgnoreCase(o2.getBaseIndexPinyin());
            }
        });
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            addRealIndex();
            requestLayout();
        }
        invalidate();
        return this;
    }

    /**
     * The distinct tags of the (sorted) data, in order.
     */
    private void addRealIndex() {
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !mIndexDatas.contains(tag)) {
                mIndexDatas.add(tag);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: as wide as the widest letter, as tall as all letters stacked.
        int maxWidth = 0;
        int totalHeight = 0;
        for (String index : mIndexDatas) {
            mPaint.getTextBounds(index, 0, index.length(), mTextBounds);
            maxWidth = Math.max(maxWidth, mTextBounds.width());
            totalHeight += mTextBounds.height() * 2;
        }
        int width = resolveSize(maxWidth * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float gapHeight = getGapHeight();
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            // Each letter is centred in its slot, horizontally and on the baseline.
            float baseline = getPaddingTop() + gapHeight * i + gapHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;
            float x = getPaddingLeft() + (contentWidth - mPaint.measureText(index)) / 2;
            canvas.drawText(index, x, baseline, mPaint);
        }
    }

    private float getGapHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(COLOR_PRESSED_BG);
                if (!mIndexDatas.isEmpty()) {
                    int pressI = (int) ((event.getY() - getPaddingTop()) / getGapHeight());
                    if (pressI < 0) {
                        pressI = 0;
                    } else if (pressI >= mIndexDatas.size()) {
                        pressI = mIndexDatas.size() - 1;
                    }
                    onIndexPressed(mIndexDatas.get(pressI));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                setBackgroundResource(android.R.color.transparent);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager != null) {
            int position = getPosByTag(text);
            if (position != -1) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * The position of the first item with this tag, or -1.
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
