/*
 * Builds a title bar in code from three children of one FrameLayout: a centred single-line title
 * and two padded button slots pinned to the start and end edges. Button views enter a slot through
 * setContent, which hides an empty slot, gives the view the slot's click listener and tints it.
 * Both slot listeners forward to a single NavBnClickedListener. The shared contentColor is
 * recomputed by setBackgroundColor and pushed to the title and slotted buttons by
 * applyContentColor, so a button added after a colour change still gets the current colour.
 */
package com.elvadex.commonbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Title bar of the screens: a centred title, a left button slot and a right button slot. The
 * buttons are views made by backBn / textBn / iconBn and put in with setLeftBnContent /
 * setRightBnContent; taps on them go to the NavBnClickedListener. Built in code, no layout file.
 * Text and the back arrow are dark on a light background and white on a dark one
 * (setBackgroundColor).
 */
public class NavigationBar extends FrameLayout {

    private static final int DARK_CONTENT_COLOR = 0xFF333333;
    private static final int LIGHT_CONTENT_COLOR = Color.WHITE;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;

    private final int barHeight;
    private final FrameLayout leftLayout;
    private final FrameLayout rightLayout;
    private final TextView titleView;
    /**
     * Current colour of the title, text buttons and back arrows. It is kept so that views added
     * later by setContent are tinted the same way.
     */
    private int contentColor = DARK_CONTENT_COLOR;
    private NavBnClickedListener navBnClickedListener;

    /**
     * Set on both the left slot and its content view, so a tap on the padded area or on the button
     * reaches the same listener. With no listener set the tap is dropped.
     */
    private final OnClickListener leftClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (navBnClickedListener != null) {
                navBnClickedListener.onNavLeftBnClicked();
            }
        }
    };

    private final OnClickListener rightClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (navBnClickedListener != null) {
                navBnClickedListener.onNavRightBnClicked();
            }
        }
    };

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48dp is the bar's height unless the parent fixes it. It is also each slot's minimum
        // width, so an icon slot is at least a square touch target.
        barHeight = dp(context, 48);
        int sidePadding = dp(context, 12);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 72dp side margins keep a long title, which ellipsizes at its end, clear of button
        // slots up to 72dp wide.
        titleParams.leftMargin = dp(context, 72);
        titleParams.rightMargin = dp(context, 72);
        addView(titleView, titleParams);

        leftLayout = new FrameLayout(context);
        leftLayout.setPadding(sidePadding, 0, sidePadding, 0);
        leftLayout.setMinimumWidth(barHeight);
        leftLayout.setOnClickListener(leftClick);
        // Slots stay GONE until setContent puts a view in them.
        leftLayout.setVisibility(GONE);
        addView(leftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        rightLayout = new FrameLayout(context);
        rightLayout.setPadding(sidePadding, 0, sidePadding, 0);
        rightLayout.setMinimumWidth(barHeight);
        rightLayout.setOnClickListener(rightClick);
        rightLayout.setVisibility(GONE);
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // Bypasses the override below. contentColor already starts dark, which suits the white
        // default.
        super.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        applyContentColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height the parent does not fix is replaced with barHeight. UNSPECIFIED gives exactly
        // 48dp, and AT_MOST gives the smaller of 48dp and the limit (AT_MOST 40dp yields 40dp). An
        // EXACTLY height is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = barHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setLeftBnContent(View view) {
        setContent(leftLayout, view, leftClick);
    }

    public void setRightBnContent(View view) {
        setContent(rightLayout, view, rightClick);
    }

    public void setNavBnClickedListener(NavBnClickedListener navBnClickedListener) {
        this.navBnClickedListener = navBnClickedListener;
    }

    /**
     * The title, text buttons and the back arrow turn white on a dark background and dark on a
     * light one.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Perceived brightness on a 0 to 1 scale, using the usual 0.299, 0.587 and 0.114 luma
        // weights.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Light content is used only for a mostly opaque, dark colour. For example, 0xFF2196F3
        // gives (0.299*33 + 0.587*150 + 0.114*243)/255 ≈ 0.49, so the content turns white. A
        // translucent or light colour keeps dark content.
        contentColor = Color.alpha(color) > 0x80 && luminance < 0.6 ? LIGHT_CONTENT_COLOR : DARK_CONTENT_COLOR;
        applyContentColor();
    }

    private void setContent(FrameLayout slot, View view, OnClickListener listener) {
        // Clears the slot first, so a slot holds at most one view. Passing null empties and hides
        // the slot.
        slot.removeAllViews();
        if (view == null) {
            slot.setVisibility(GONE);
            return;
        }
        // A view still attached to another parent is detached first, since addView throws for a
        // view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // setOnClickListener also makes the view clickable, so a tap on the view itself reports
        // through the slot's listener.
        view.setOnClickListener(listener);
        slot.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        slot.setVisibility(VISIBLE);
        tint(view);
    }

    private void applyContentColor() {
        titleView.setTextColor(contentColor);
        // Only the first child is tinted, which matches setContent keeping one view per slot.
        if (leftLayout.getChildCount() > 0) {
            tint(leftLayout.getChildAt(0));
        }
        if (rightLayout.getChildCount() > 0) {
            tint(rightLayout.getChildAt(0));
        }
    }

    private void tint(View view) {
        // Text views take the colour directly. Of image views, only one holding a
        // BackArrowDrawable is recoloured, so icons from iconBn keep their own colours.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(contentColor);
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BackArrowDrawable) {
            ((BackArrowDrawable) ((ImageView) view).getDrawable()).setColor(contentColor);
        }
    }

    /**
     * 返回按钮: a left-pointing arrow.
     */
    public static ImageView backBn(Context context) {
        // A 24dp arrow with a 2dp stroke. It starts dark and is recoloured by tint once it is
        // placed in a slot.
        ImageView imageView = new ImageView(context);
        int size = dp(context, 24);
        imageView.setImageDrawable(new BackArrowDrawable(size, dp(context, 2)));
        imageView.setContentDescription("back");
        return imageView;
    }

    /**
     * 文字按钮
     */
    public static TextView textBn(Context context, @StringRes int resId) {
        TextView textView = new TextView(context);
        textView.setText(resId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        // Starts dark; setContent retints it to the bar's current content colour.
        textView.setTextColor(DARK_CONTENT_COLOR);
        return textView;
    }

    /**
     * 图标按钮
     */
    public static ImageView iconBn(Context context, int drawableResId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableResId);
        int size = dp(context, 24);
        // Together with adjustViewBounds and the two max sizes, this scales a large icon down to
        // fit within 24dp by 24dp while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(size);
        imageView.setMaxHeight(size);
        return imageView;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to px for the screen density and rounds to the nearest pixel. For example,
        // 48dp at density 2.0 gives 96px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public interface NavBnClickedListener {
        void onNavLeftBnClicked();

        void onNavRightBnClicked();
    }

    /**
     * The "<" of the back button, drawn with a stroked path.
     */
    private static class BackArrowDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        /**
         * size gives the intrinsic width and height. Round caps and joins soften the stroke ends
         * and the arrow's tip.
         */
        BackArrowDrawable(int size, int strokeWidth) {
            this.size = size;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(DARK_CONTENT_COLOR);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Draws the chevron relative to the bounds: from 65% across and 20% down to a tip at
            // 35% across and mid-height, then to 65% across and 80% down. With 48px bounds that is
            // (31.2, 9.6), (16.8, 24), (31.2, 38.4).
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            float top = getBounds().top;
            path.reset();
            path.moveTo(left + w * 0.65f, top + h * 0.2f);
            path.lineTo(left + w * 0.35f, top + h * 0.5f);
            path.lineTo(left + w * 0.65f, top + h * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because only the stroke is painted and the rest of the bounds stays
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
