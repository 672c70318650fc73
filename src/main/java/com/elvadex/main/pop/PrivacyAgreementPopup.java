/*
 * Shows a consent dialog for the service agreement and privacy policy, and stores the user's
 * agreement. One shared instance is kept per current activity. Its message carries two tappable,
 * coloured titles: one opens an in-app page through ARouter, the other opens a URL. The buttons
 * run a two-step flow, switched by isClickedNotAgree. Agreeing saves a preference flag and closes
 * the dialog. A first refusal shows a reassurance text; refusing a second time closes every
 * activity and exits the process.
 */
package com.elvadex.main.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.main.R;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyAgreementPopup extends BasePopupWindow implements View.OnClickListener {

    public boolean isClickedNotAgree = false;
    public OnPopupListener onPopupListener;

    private TextView tvComfirm;
    private TextView tvCancel;
    private TextView tvMsg;
    private TextView tvTitle;
    private TextView tvTips;

    private String title = " 服务条款 ";
    private String specifiedTexts1 = "《服务协议》";
    private String specifiedTexts2 = "《隐私政策》";
    private String appName = BaseApplication.getApplication().getString(R.string.app_robot_name);
    /**
     * The two bracketed titles must appear in this text, because creatSpan finds their positions
     * in it.
     */
    private String msg = String.format("欢迎使用“%s”，我们非常重视您的个人隐私保护。请在使用前充分阅读 %s %s 的全部内容并理解。如果您点击同意并使用，我们将会在声明的范围内收集使用您的个人信息。", appName, specifiedTexts1, specifiedTexts2);
    /**
     * Holds the formatted message, and both link spans are set on it. It is shared across the
     * flow, so going back from the refusal text redisplays the same builder.
     */
    private SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
    private String tips_not_agree = String.format("请放心，“%s”坚决保障您的隐私信息安全，您的信息仅用于为您提供服务和改善服务体验。\n 如果您确认无法认同政策，可以点击\"不同意\"并退出应用。", appName);

    /**
     * One shared instance, built with the activity that is current when getInstance is called.
     * Later calls return that same instance while that activity is still the current one.
     */
    public static PrivacyAgreementPopup popup;

    /**
     * A new popup is built whenever there is none yet or the stored one belongs to another
     * activity than the current one. This keeps the dialog tied to the window now on screen. The
     * show and dismiss animators are built from the popup's height at build time.
     */
    public static PrivacyAgreementPopup getInstance() {
        if (popup == null || popup.getContext() != AppManager.getAppManager().currentActivity()) {
            popup = new PrivacyAgreementPopup(AppManager.getAppManager().currentActivity());
            if (popup != null) {
                popup.setPopupGravity(Gravity.CENTER)
                        .setBackPressEnable(false)
                        .setBlurBackgroundEnable(false)
                        .setClipChildren(false)
                        .setPopupFadeEnable(false)
                        .setAllowDismissWhenTouchOutside(false)
                        .setShowAnimator(AlertPopup.showAnimator(popup.getDisplayAnimateView(), popup.getHeight()))
                        .setDismissAnimator(AlertPopup.dismissAnimator(popup.getDisplayAnimateView(), popup.getHeight()));
            }
        }
        return popup;
    }

    public BasePopupWindow setOnPopupListener(OnPopupListener onPopupListener) {
        this.onPopupListener = onPopupListener;
        return this;
    }

    public interface OnPopupListener {
        void onCancelClick();

        void onComfirmClick();
    }

    /**
     * Sets up the views right after the base constructor, so the setters and click handling work
     * as soon as the object exists.
     */
    public PrivacyAgreementPopup(Context context) {
        super(context);
        init();
    }

    /**
     * The LinkMovementMethod is needed for the clickable spans in the message to react to taps. A
     * transparent highlight hides the tap flash.
     */
    private void init() {
        tvComfirm = (TextView) findViewById(R.id.tv_comfirm);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvMsg = (TextView) findViewById(R.id.tv_msg_1);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvComfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setHighlightColor(Color.TRANSPARENT);
        tvTitle.setText(title);

        creatSpan(ssb, msg, specifiedTexts1, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                serviceAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        });
        creatSpan(ssb, msg, specifiedTexts2, new ClickableSpan() {
            @Override
            public void onClick(View view) {
                privacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        });
        tvMsg.setText(ssb);
    }

    public void updateUI() {
    }

    public void serviceAgreement() {
        ARouter.getInstance()
                .build("/main/BaseHtmlActivity")
                .withInt("action", R.string.user_agreement)
                .navigation();
    }

    public void privacyPolicy() {
        // Opens the policy URL from resources with whatever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(getContext().getString(R.string.privacy_policy_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    /**
     * Colours and links the last occurrence of specifiedText in content, applying both spans to
     * ssb over the same range. content must be the text ssb was built from, so the indices match.
     * For a 6-character title found at index 20, both spans cover 20 to 26. An empty title or null
     * builder leaves ssb unchanged.
     */
    public void creatSpan(SpannableStringBuilder ssb, String content, String specifiedText, ClickableSpan clickableSpan) {
        if (specifiedText.isEmpty() || ssb == null) {
            return;
        }
        //最后一个出现的索引位置
        int startIndex = content.lastIndexOf(specifiedText);
        int endIndex = startIndex + specifiedText.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFEC723")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The two buttons act by state. On the first screen, confirm agrees and cancel moves to the
     * refusal screen. On the refusal screen, confirm ("再想想") goes back and cancel exits the app.
     */
    @Override
    public void onClick(View view) {

        int vId = view.getId();

        if (vId == R.id.tv_comfirm) {
            if (!isClickedNotAgree) {
                // 同意并使用
                SPUtils.put(getContext(), "is_privacy_agreement", true);
                if (onPopupListener != null) {
                    onPopupListener.onComfirmClick();
                }
                this.dismiss();
            } else {
                // 再想想
                isClickedNotAgree = false;
                // Restores the first screen: the tips view comes back, both buttons get their
                // first-screen labels, and the message builder is set again.
                tvTips.setVisibility(View.VISIBLE);
                tvCancel.setText("不同意");
                tvComfirm.setText("同意并使用");
                creatSpan(ssb, msg, specifiedTexts1, new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.BLUE);
                    }
                });
                creatSpan(ssb, msg, specifiedTexts2, new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.BLUE);
                    }
                });
                tvMsg.setText(ssb);
            }
        } else if (vId == R.id.tv_cancel) {
            // The cancel callback fires on both refusal clicks, before the exit on the second one.
            if (onPopupListener != null) {
                onPopupListener.onCancelClick();
            }
            if (isClickedNotAgree) {
                // 不同意并退出
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            } else {
                // Switches to the refusal screen: plain reassurance text instead of the linked
                // message, tips hidden, and new labels for both buttons.
                isClickedNotAgree = true;
                tvMsg.setText(tips_not_agree);
                tvTips.setVisibility(View.GONE);
                tvCancel.setText("不同意并退出");
                tvComfirm.setText("再想想");
            }
        }

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_privacy_agreement_dialog);
    }


    /**
     * Works on the shared static instance, not on this, so getInstance must have run first; if it
     * has not, nothing is shown. The old animations and animators are cleared, then new animators
     * are built from the current height and the popup is shown. The listener is set after showing,
     * which is before any button can be clicked.
     */
    public void showInCenter(OnPopupListener listener) {
        if (popup == null) {
            return;
        }
        popup.setShowAnimation(null);
        popup.setShowAnimator(null);
        popup.setDismissAnimation(null);
        popup.setDismissAnimator(null);
        popup.setPopupGravity(Gravity.CENTER)
                .setBackPressEnable(false)
                .setBlurBackgroundEnable(false)
                .setClipChildren(false)
                .setPopupFadeEnable(false)
                .setAllowDismissWhenTouchOutside(false)
                .setShowAnimator(AlertPopup.showAnimator(popup.getDisplayAnimateView(), popup.getHeight()))
                .setDismissAnimator(AlertPopup.dismissAnimator(popup.getDisplayAnimateView(), popup.getHeight()))
                .showPopupWindow();
        popup.setOnPopupListener(listener);
    }
}
