/*
 * Builds and shows a dialog whose content view is inflated from a layout resource and set up with
 * up to three buttons, a title, a message and an optional close view. The Builder inflates the
 * layout in its constructor, gathers settings through chained setters, and applies them only in
 * create(). create() looks up child views by id, sets texts, backgrounds and visibility by dialog
 * type, puts the view into a new CustomDialog and wires click handlers. Each button press reports
 * the button to the optional listener, then dismisses the dialog. The dialog itself can ignore the
 * back key through a flag.
 */
package com.elvadex.commonbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvadex.commonbase.R;

/**
 * @description 自定义Dialog，可自定义视图
 *
 */
public class CustomDialog extends Dialog {

    /**
     * When false, onBackPressed does nothing, so the back key neither cancels nor dismisses the
     * dialog; the default true keeps the platform behavior.
     */
    private boolean onBackPressed = true;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 可禁止android back事件
     */
    @Override
    public void onBackPressed() {
        // Skipping the super call is what suppresses the default cancel on back.
        if (onBackPressed) {
            super.onBackPressed();
        }
    }

    public boolean isOnBackPressed() {
        return onBackPressed;
    }

    public void setOnBackPressed(boolean onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    /**
     * 弹窗类型
     */

    public enum DIALOG_TYPE {
        /**
         * Selects which buttons initView keeps: SINGLE_BTN hides negative and neutral, DOUBLE_BTN
         * hides neutral, THREE_BTN keeps all three.
         */
        SINGLE_BTN,
        DOUBLE_BTN,
        THREE_BTN
    }

    /**
     * Holds dialog settings and the inflated view between construction and create(); the view
     * fields below are filled only by initView, so they stay null until create() has run.
     */
    public static class Builder {

        private Context context;
        private int theme;
        private String title;
        private String message;
        private TextView contentTextView;
        private TextView titleTextView;
        private String positive_btnText;
        private String negative_btnText;
        private String neutral_btnText;
        private Button negativeBtn;
        private Button neutralBtn;
        private Button positiveBtn;
        private View neutralLine;
        private View positiveLine;
        private View ivClose;
        private View baseView;
        private CheckBox cb;

        /**
         * 点击事件回调
         */
        private DialogInterface.OnClickListener btnClickListener;


        /**
         * Picks the button set in initView; both constructors overwrite this default with their
         * argument.
         */
        private DIALOG_TYPE dialogType = DIALOG_TYPE.SINGLE_BTN;

        /**
         * Applied to the dialog at the end of bindListener; false means a touch outside the window
         * does not dismiss it.
         */
        private boolean canceledOnTouchOutside = false;


        /**
         * 控制按钮样式
         */
        private int positiveBtnColor = -1;
        /**
         * As with the positive color, -1 means unset and keeps the layout's background; any other
         * value goes to setBackgroundResource, so it must be a drawable or color resource id, not
         * a raw ARGB value.
         */
        private int negativeBtnColor = -1;
        private int neutralBtnColor = -1;
        /**
         * Resource id of a color state list for the positive button text; -1 leaves the layout's
         * text color.
         */
        private int positiveTextColor = -1;


        private int negativeTextColor = -1;
        private int neutralTextColor = -1;

        private int dialogLayout = R.layout.dialog_custom;
        /**
         * Controls whether the view with id iv_close is shown; it is hidden by default.
         */
        private boolean showCloseView = false;


        /**
         * Uses the default dialog_custom layout.
         */
        public Builder(Context context, String title, String message, DIALOG_TYPE dialogType, int theme) {
            this(context, title, message, dialogType, theme, R.layout.dialog_custom);
        }

        /**
         * Inflates the layout at once, so the context must supply a LayoutInflater; setters called
         * later only change fields and take effect when create() runs.
         */
        public Builder(Context context, String title, String message, DIALOG_TYPE dialogType, int theme, int dialogLayout) {
            this.context = context;
            this.dialogType = dialogType;
            this.title = title;
            this.message = message;
            this.theme = theme;
            this.dialogLayout = dialogLayout;
            // Inflating with a null parent returns the layout's root unattached, so it can become
            // the dialog's content view.
            baseView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(dialogLayout, null);
        }


        /**
         * Order matters: initView must run before bindListener because it fills the button fields
         * that bindListener attaches listeners to.
         */
        public CustomDialog create() {
            initView(baseView);
            CustomDialog dialog = new CustomDialog(context, theme);
            // A view can have only one parent; if an earlier create() already put baseView into
            // another dialog, setContentView would throw IllegalStateException unless it is
            // detached here first.
            if (baseView.getParent() instanceof ViewGroup) {
                ((ViewGroup) baseView.getParent()).removeView(baseView);
            }
            dialog.setContentView(baseView);
            bindListener(dialog);
            return dialog;
        }

        /**
         * findViewById returns null when the layout lacks an id, so optional parts are guarded;
         * the buttons a dialog type keeps are used without checks, so a custom layout must contain
         * them.
         */
        private View initView(View layout) {

            neutralLine = layout.findViewById(R.id.dialog_neutral_line);
            positiveLine = layout.findViewById(R.id.dialog_positive_line);
            titleTextView = layout.findViewById(R.id.dialog_title);
            contentTextView = layout.findViewById(R.id.dialog_message);
            ivClose = layout.findViewById(R.id.iv_close);
            positiveBtn = layout.findViewById(R.id.dialog_positive_btn);
            neutralBtn = layout.findViewById(R.id.dialog_neutral_btn);
            cb = layout.findViewById(R.id.cb);
            negativeBtn = layout.findViewById(R.id.dialog_negative_btn);

            if (ivClose != null) {
                if (showCloseView)
                    ivClose.setVisibility(View.VISIBLE);
                else
                    ivClose.setVisibility(View.GONE);
            }

            // -1 is the unset marker; for example, setPositiveBtnColor with a drawable id replaces
            // the background here, while the default leaves it as laid out.
            if (positiveBtnColor != -1 && positiveBtn != null) {
                positiveBtn.setBackgroundResource(positiveBtnColor);
            }


            if (positiveTextColor != -1 && positiveBtn != null) {
                positiveBtn.setTextColor(context.getResources().getColorStateList(positiveTextColor));
            }

            if (negativeBtnColor != -1 && negativeBtn != null) {
                negativeBtn.setBackgroundResource(negativeBtnColor);
            }

            if (neutralBtnColor != -1 && neutralBtn != null) {
                neutralBtn.setBackgroundResource(neutralBtnColor);
            }

            // A null title keeps the layout's own text; an empty string would clear it.
            if (title != null && titleTextView != null) {
                // 如果用户有自定义标题
                titleTextView.setText(title);
            }

            if (message != null && contentTextView != null) {
                // 如果设置了内容
                contentTextView.setText(message);
            }


            // dialogType must be non-null, since switching on a null enum throws
            // NullPointerException.
            switch (dialogType) {
                case SINGLE_BTN://单按钮的对话框
                    neutralBtn.setVisibility(View.GONE);
                    negativeBtn.setVisibility(View.GONE);
                    if (positiveLine != null)
                        positiveLine.setVisibility(View.GONE);
                    if (neutralLine != null)
                        neutralLine.setVisibility(View.GONE);
                    if (neutralLine != null)
                        neutralLine.setVisibility(View.GONE);
                    // Texts are replaced only when set, so the layout's default labels remain
                    // otherwise.
                    if (positive_btnText != null)
                        positiveBtn.setText(positive_btnText);
                    break;
                case DOUBLE_BTN://双按钮的对话框
                    if (neutralLine != null)
                        neutralLine.setVisibility(View.GONE);
                    if (neutralBtn != null)
                        neutralBtn.setVisibility(View.GONE);
                    if (negative_btnText != null)
                        negativeBtn.setText(negative_btnText);
                    if (positive_btnText != null)
                        positiveBtn.setText(positive_btnText);
                    break;
                // All three buttons stay visible; only their texts change.
                case THREE_BTN://三按钮的对话框
                    if (negative_btnText != null)
                        negativeBtn.setText(negative_btnText);
                    if (neutral_btnText != null)
                        neutralBtn.setText(neutral_btnText);
                    if (positive_btnText != null)
                        positiveBtn.setText(positive_btnText);
                    break;
            }


            return layout;
        }

        /**
         * Every button click dismisses the dialog; with a listener set, it is first told which
         * button fired via BUTTON_NEGATIVE, BUTTON_NEUTRAL or BUTTON_POSITIVE, so one listener can
         * branch on its which argument.
         */
        private void bindListener(final Dialog dialog) {
            // The close view only dismisses and never notifies btnClickListener.
            if (ivClose != null)
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            if (btnClickListener != null) {
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so the dialog is still showing when it
                        // is called.
                        btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    }
                });

                if (neutralBtn != null)
                    neutralBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            dialog.dismiss();
                        }
                    });

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });
            } else {
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                if (neutralBtn != null)
                    neutralBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        public int getTheme() {
            return theme;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }


        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public String getPositive_btnText() {
            return positive_btnText;
        }

        public Builder setPositive_btnText(String positive_btnText) {
            this.positive_btnText = positive_btnText;
            return this;
        }

        public String getNegative_btnText() {
            return negative_btnText;
        }

        public Builder setNegative_btnText(String negative_btnText) {
            this.negative_btnText = negative_btnText;
            return this;
        }

        public String getNeutral_btnText() {
            return neutral_btnText;
        }

        public Builder setNeutral_btnText(String neutral_btnText) {
            this.neutral_btnText = neutral_btnText;
            return this;
        }

        public DialogInterface.OnClickListener getBtnClickListener() {
            return btnClickListener;
        }

        /**
         * One listener serves all three buttons; it must be set before create(), because
         * bindListener reads it only then.
         */
        public Builder setBtnClickListener(DialogInterface.OnClickListener btnClickListener) {
            this.btnClickListener = btnClickListener;
            return this;
        }


        public DIALOG_TYPE getDialogType() {
            return dialogType;
        }

        public Builder setDialogType(DIALOG_TYPE dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public boolean isShowCloseView() {
            return showCloseView;
        }

        public Builder setShowCloseView(boolean showCloseView) {
            this.showCloseView = showCloseView;
            return this;
        }


        public int getPositiveBtnColor() {
            return positiveBtnColor;
        }

        public Builder setPositiveBtnColor(int positiveBtnColor) {
            this.positiveBtnColor = positiveBtnColor;
            return this;
        }

        public int getNegativeBtnColor() {
            return negativeBtnColor;
        }

        public Builder setNegativeBtnColor(int negativeBtnColor) {
            this.negativeBtnColor = negativeBtnColor;
            return this;
        }

        public int getNeutralBtnColor() {
            return neutralBtnColor;
        }

        public Builder setNeutralBtnColor(int neutralBtnColor) {
            this.neutralBtnColor = neutralBtnColor;
            return this;
        }

        public int getPositiveTextColor() {
            return positiveTextColor;
        }

        public Builder setPositiveTextColor(int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        /**
         * Null until create() has run, since initView fills it, and null if the layout has no view
         * with id cb.
         */
        public CheckBox getCb() {
            return cb;
        }

        /**
         * Changing this reference does not alter the view inside the layout, and create()
         * overwrites it from the layout.
         */
        public void setCb(CheckBox cb) {
            this.cb = cb;
        }

        /**
         * Available right after construction, so callers can find and adjust extra views before
         * create().
         */
        public View getBaseView() {
            return baseView;
        }
    }
}
