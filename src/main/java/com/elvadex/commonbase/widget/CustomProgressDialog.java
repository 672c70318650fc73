/*
 * Shows a centered loading dialog in which an animation loaded from R.anim.loading plays on an
 * image, with an optional message beneath it. The constructor sets the content layout, finds the
 * image and text views and applies the message resource; show() starts the animation after the
 * window appears. The dialog dismisses itself when its window loses focus and, while touch
 * cancelling is enabled, cancels on a touch event that reaches it.
 */
package com.elvadex.commonbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvadex.commonbase.R;

/**
 * 自定义加载进度条
 *
 */

public class CustomProgressDialog extends Dialog {

    /**
     * String resource id of the message, or -1 to hide the text view.
     */
    private int resContent;//提示内容

    private Context context;
    private ImageView imageView;
    private TextView mTextView;
    /**
     * Read by onTouchEvent: when true, a touch the dialog's views do not consume cancels the
     * dialog.
     */
    private boolean onTouchCancel = true;//点击cancel

    public CustomProgressDialog(Context context, int theme, boolean isCancel, int resContent) {
        super(context, theme);
        this.onTouchCancel = isCancel;
        this.context = context;

        // The content view must be set before the lookups below, and setResContent relies on
        // mTextView being found.
        this.setContentView(R.layout.dialog_one_imageloading);
        Window window = this.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;

        imageView = findViewById(R.id.loading_img);
        mTextView = findViewById(R.id.content_text);
        setResContent(resContent);

    }

    public CustomProgressDialog(Context context,  boolean isCancel,int resContent) {
        this(context, R.style.CustomProgressDialog,isCancel,resContent);
    }

    public int getResContent() {
        return resContent;
    }

    public void setResContent(int resContent) {
        this.resContent = resContent;
        // -1 hides the text; any other value is passed to setText as a string resource id.
        if(resContent != -1){
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(resContent);
        }else{
            mTextView.setVisibility(View.GONE);
        }

    }

    public void setStrContent(String strContent) {
        if(mTextView != null){
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(strContent);
        }

    }

    public boolean isOnTouchCancel() {
        return onTouchCancel;
    }

    public void setOnTouchCancel(boolean onTouchCancel) {
        this.onTouchCancel = onTouchCancel;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Losing focus, such as when another window comes to the front, dismisses the dialog.
        if (!hasFocus) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation is loaded anew on each show(), with a linear interpolator for constant
        // speed.
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        imageView.startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks the event consumed after cancelling; false passes it on.
        if(onTouchCancel){
            this.cancel();
            return  true;
        }else{
            return false;
        }
    }
}
