package com.elvadex.usercenter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.usercenter.entity.ContactsInfo;

import java.util.List;

/**
 * Puts a letter title bar above the first row of each group of the A-Z contacts list. A group is
 * a run of rows with the same index tag (set by IndexBar.setmSourceDatas, which also sorts the
 * list), so the list is read at draw time and must be the one the adapter shows.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR_TITLE_BG = 0xFFF2F2F2;
    private static final int COLOR_TITLE_FONT = 0xFF888888;

    private final List<ContactsInfo> mDatas;
    private final Paint mPaint;
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTextPaddingLeft;

    public TitleItemDecoration(Context context, List<ContactsInfo> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupStart(position)) {
                drawTitle(c, left, right, child, params, mDatas.get(position).getBaseIndexTag());
            }
        }
    }

    /**
     * The title fills the offset left above the row: background first, then the tag text
     * centred vertically.
     */
    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, String tag) {
        int bottom = child.getTop() - params.topMargin;
        int top = bottom - mTitleHeight;
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mTextPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * True for the first row and for each row whose tag differs from the row above. Rows without
     * a tag, or outside the list, get no title.
     */
    private boolean isGroupStart(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return false;
        }
        String tag = mDatas.get(position).getBaseIndexTag();
        if (tag == null) {
            return false;
        }
        return position == 0 || !tag.equals(mDatas.get(position - 1).getBaseIndexTag());
    }
}
