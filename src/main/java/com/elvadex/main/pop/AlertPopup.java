/*
 * Shows a dialog with a title, a message and cancel and confirm buttons, and reports which button
 * was pressed. Callers set the texts and hide parts through the setters, and may register a
 * listener. Both buttons first call the matching listener method, when one is set, and then close
 * the dialog. The two static animator builders are shared with the privacy popup, which uses the
 * same layout.
 */
package com.elvadex.main.pop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.elvadex.main.R;

import razerdp.basepopup.BasePopupWindow;

public class AlertPopup extends BasePopupWindow implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvCancel;
    public TextView tvComfirm;

    public OnAlertPopupListener onAlertPopupListener;

    public void setOnAlertPopupListener(OnAlertPopupListener onAlertPopupListener) {
        this.onAlertPopupListener = onAlertPopupListener;
    }

    public interface OnAlertPopupListener {
        void onCancelClick();

        void onComfirmClick();
    }

    public void setTvComfirmBg() {

    }

    /**
     * Finds the four text views in the content from onCreateContentView. Both buttons send their
     * clicks to onClick, so the layout must contain tv_cancel and tv_comfirm.
     */
    public AlertPopup(Context context) {
        super(context);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvContent = (TextView) findViewById(R.id.tv_content);
        this.tvCancel = (TextView) findViewById(R.id.tv_cancel);
        this.tvComfirm = (TextView) findViewById(R.id.tv_comfirm);
        tvCancel.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_privacy_agreement_dialog);
    }

    public void setTvTitle(CharSequence text) {
        tvTitle.setText(text);
    }

    public void setTvContent(CharSequence text) {
        tvContent.setText(text);
    }

    public void setTvCancel(CharSequence text) {
        tvCancel.setText(text);
    }

    public void setTvComfirm(CharSequence text) {
        tvComfirm.setText(text);
    }

    public void enableTvTitleVisiabel(boolean isEnable) {
        tvTitle.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public void enableTvContentVisiabel(boolean isEnable) {
        tvContent.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public void enableTvCancelVisiabel(boolean isEnable) {
        tvCancel.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }


    public void enableTvComfirmVisiabel(boolean isEnable) {
        tvComfirm.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Slides the target up from 75% of the given height down to its resting place over 800 ms,
     * with a strong overshoot. For height 400 it starts 300 px lower and moves to 0.
     */
    public static Animator showAnimator(View target, int height) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0.75f * height, 0f);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new OvershootInterpolator(6f));
        return objectAnimator;
    }

    /**
     * Reverses the show motion: from rest down to 75% of the height over 500 ms. The interpolator
     * is given a negative tension.
     */
    public static Animator dismissAnimator(View target, int height) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, 0.75f * height);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new OvershootInterpolator(-8f));
        return objectAnimator;
    }


    /**
     * Any other view id is ignored. With no listener set, a button still closes the dialog.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            if (onAlertPopupListener != null) {
                onAlertPopupListener.onCancelClick();
            }
            this.dismiss();
        } else if (viewId == R.id.tv_comfirm) {
            if (onAlertPopupListener != null) {
                onAlertPopupListener.onComfirmClick();
            }
            this.dismiss();
        }
    }
}
