/*
 * Reads the theme's divider drawable once, reserves room for it after each child in
 * getItemOffsets, and paints it into that room in onDraw. Both methods choose the axis from
 * mOrientation and do nothing when the theme gives no drawable, so the gaps left and the lines
 * drawn stay in step.
 */
package com.elvadex.usercenter.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider (android:listDivider) between the rows of a linear list.
 * orientation is LinearLayoutManager.VERTICAL (1) for a vertical list, HORIZONTAL (0) otherwise.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The attribute is resolved against the context's theme, and the TypedArray is recycled
        // right after the drawable is taken from it.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // This is null when the theme defines no listDivider, which is why onDraw and
        // getItemOffsets both check it.
        mDivider = a.getDrawable(0);
        a.recycle();
        // Any value other than VERTICAL, for example 2, is drawn as horizontal.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * One horizontal line under each row, across the list's inner width.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and follows translationY, so it
            // moves with an animating row. For example, bottom 200, margin 8 and translation 0
            // give top 208, and an intrinsic height of 2 gives bottom 210.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * One vertical line right of each column, across the list's inner height.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This is the same rule on the x axis: right edge plus right margin plus rounded
            // translationX.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            // Without a drawable no gap is reserved, so rows sit flush instead of leaving empty
            // space.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The reserved space equals the drawable's height, so the line drawn in drawVertical
            // fills exactly the gap below each row, the last row included.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
