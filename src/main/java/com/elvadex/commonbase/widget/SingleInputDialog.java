/*
 * A modal dialog with a title, one editable text field pre-filled with a message, and two buttons,
 * built through the nested Builder. The Builder inflates the layout in its constructor. create()
 * finds the title, text field and buttons, applies the title, text and any button colours, sets
 * the content view and attaches the button handlers. The positive button passes the field's
 * current text to MyOnClickListener when one is set, both buttons dismiss the dialog, and the
 * listener and theme must be set before create(), which reads them.
 */
package com.elvadex.commonbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.elvadex.commonbase.R;

/**
 * 自定义dialog
 */
public class SingleInputDialog extends Dialog {

    /**
     * The back key closes the dialog only while this is true; it starts true and nothing here
     * changes it.
     */
    private boolean onBackPressed = true;

    public SingleInputDialog(Context context) {
        super(context);
    }

    public SingleInputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        if (onBackPressed)
            super.onBackPressed();
    }

    /**
     * Collects title, initial text, theme and listener, and builds a SingleInputDialog from the
     * same inflated view on each create() call.
     */
    public static class Builder {
        private Context context;
        private boolean canceledOnTouchOutside = false; //点dialog外部消失
        @StyleRes
        private int theme;
        private String title; //标题
        private String text;  //内容
        /**
         * -1 marks a colour as unset; initView applies only values that differ from it.
         */
        @ColorRes
        private int positiveBtnColor = -1;
        @ColorRes
        private int negativeBtnColor = -1;
        @ColorRes
        private int positiveTextColor = -1;
        @ColorRes
        private int negativeTextColor = -1;
        private Button positiveBtn;
        private Button negativeBtn;
        private TextView titleTextView;
        private EditText editText;
        private View baseView;
        private MyOnClickListener btnClickListener;

        private String positive_btnText;
        private String negative_btnText;

        /**
         * 1.主题 dialog主题，如果有自定义布局，需要建一个类继承自style的Dialog主题<br/>
         * 2.文本
         */
        public Builder(Context context, String title, String message, @StyleRes int theme,
                       @LayoutRes int dialogLayout) {
            this.context = context;
            this.title = title;
            this.text = message;
            this.theme = theme;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent so it can later become the dialog's content view.
            baseView = inflater.inflate(dialogLayout, null);
        }

        public Builder(Context context, String title, String message, @StyleRes int theme) {
            // Falls back to the default dialog_custom layout; any layout used must contain both
            // button ids, since bindListener attaches listeners to them directly.
            this(context, title, message, theme, R.layout.dialog_custom);
        }

        /**
         * 创建对象
         */
        public SingleInputDialog create() {
            // initView runs first because it assigns editText and the button fields that
            // bindListener uses.
            View layout = initView(baseView);
            SingleInputDialog dialog = new SingleInputDialog(context, theme);
            // Detaches the layout if an earlier create() left it inside another dialog, since a
            // view that already has a parent cannot be set as content.
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            dialog.setContentView(layout);
            bindListener(dialog);
            return dialog;
        }

        /**
         * 初始化View
         */
        private View initView(View layout) {
            titleTextView = layout.findViewById(R.id.dialog_title);
            // Null if the layout lacks edit_text; the initial text is set only when the field
            // exists.
            editText = layout.findViewById(R.id.edit_text);

            positiveBtn = layout.findViewById(R.id.dialog_positive_btn);
            negativeBtn = layout.findViewById(R.id.dialog_negative_btn);
            if (positiveBtnColor != -1) {
                if (positiveBtn != null)
                    positiveBtn.setBackgroundResource(positiveBtnColor);
            }
            if (positiveTextColor != -1) {
                if (positiveBtn != null)
                    positiveBtn.setTextColor(context.getResources().getColorStateList(positiveTextColor));
            }
            if (negativeBtnColor != -1) {
                if (negativeBtn != null)
                    negativeBtn.setBackgroundResource(negativeBtnColor);
            }
            if (title != null) {
                if (titleTextView != null)
                    titleTextView.setText(title);
            }
            // A null message leaves the field as the layout defines it, while an empty string
            // clears it.
            if (text != null) {
                if (editText != null)
                    editText.setText(text);
            }

            return layout;
        }

        /**
         * 创建自定义的dialog，设置事件
         */
        private void bindListener(final Dialog dialog) {
            // With a listener set, the positive button reports the text before dismissing;
            // otherwise both buttons only dismiss.
            if (btnClickListener != null) {
                //一般需求，取消事件都是取消此对话框
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the text at click time, so it reflects the user's edits, and an
                        // untouched field yields the original message.
                        btnClickListener.onText(editText.getText().toString());
                        dialog.dismiss();
                    }
                });

            } else {
                //一般需求，取消事件都是取消此对话框
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                positiveBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss(); //隐藏对话框
                    }
                });
            }
            //点整个Dialog是否会消失
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        /**
         * 获取Dialog的style
         */
        public int getTheme() {
            return theme;
        }

        /**
         * 设置dialog的style（样式）样式需要自定义
         */
        public Builder setTheme(@StyleRes int theme) {
            // Affects only dialogs made by later create() calls.
            this.theme = theme;
            return this;
        }

        /**
         * 按钮点击回调事件
         */
        public void setBtnClickListener(MyOnClickListener btnClickListener) {
            // Must be called before create(), since the listener is captured when the buttons are
            // bound.
            this.btnClickListener = btnClickListener;
        }
    }

    public interface MyOnClickListener {
        /**
         * Receives the field's text as it stood when the positive button was pressed; it may be
         * empty.
         */
        void onText(String text);
    }
}
