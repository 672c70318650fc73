/*
 * A modal dialog that shows a title, a scrollable single-choice list of items and two buttons,
 * built through the nested Builder. The Builder inflates the layout once in its constructor.
 * create() then looks up the title, RecyclerView and buttons, fills the list through
 * MySingleTextAdapter, sets the dialog's content and wires the buttons. Tapping a row records the
 * chosen item and index in the Builder and disables that row's view so it reads as selected. The
 * positive button hands that choice to MyOnClickListener when one is set, both buttons dismiss the
 * dialog, and the listener and theme must be set before create(), which reads them.
 */
package com.elvadex.commonbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dialog
 */
public class ListDialog extends Dialog {

    /**
     * The back key closes the dialog only while this is true; it starts true and nothing here
     * changes it.
     */
    private boolean onBackPressed = true;

    public ListDialog(Context context) {
        super(context);
    }

    public ListDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Defers to the default back handling, which cancels the dialog, only when onBackPressed is
     * set.
     */
    @Override
    public void onBackPressed() {
        if (onBackPressed)
            super.onBackPressed();
    }

    /**
     * Holds the configuration and the per-dialog selection state; T is the item type shown in the
     * list, and each item is displayed through its toString().
     */
    public static class Builder<T> {
        private Context context;
        private boolean canceledOnTouchOutside = false; //点dialog外部消失
        @StyleRes
        private int theme;
        private String title; //标题
        private List<T> datas;  //内容
        /**
         * -1 means no resource was chosen; initView applies a colour only when its field differs
         * from -1.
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
        private RecyclerView recyclerView;
        private MySingleTextAdapter adapter;
        private View baseView;
        /**
         * View of the row currently marked as selected, kept so it can be re-enabled when another
         * row is tapped.
         */
        private View curView;
        private MyOnClickListener btnClickListener;

        private String positive_btnText;
        private String negative_btnText;
        private String text;
        /**
         * Item and position from the last row tap; they stay null and -1 until a row is tapped,
         * and those are the values the positive button reports in that case.
         */
        private T curT;
        private int curIndex = -1;

        /**
         * 1.主题 dialog主题，如果有自定义布局，需要建一个类继承自style的Dialog主题<br/>
         * 2.文本
         */
        public Builder(Context context, String title, List<T> messages, @StyleRes int theme,
                       @LayoutRes int dialogLayout) {
            // Copies the caller's list so the adapter works on its own list; a null list gives an
            // empty dialog rather than failing.
            datas = new ArrayList<>();
            this.context = context;
            this.title = title;
            if (messages != null)
                this.datas.addAll(messages);
            this.theme = theme;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root view is free to become the dialog's content
            // view.
            baseView = inflater.inflate(dialogLayout, null);
        }

        /**
         * Uses the library's default dialog_custom layout, which must provide the ids initView and
         * bindListener look up.
         */
        public Builder(Context context, String title, List<T> messages, @StyleRes int theme) {
            this(context, title, messages, theme, R.layout.dialog_custom);
        }

        /**
         * 创建对象
         */
        public ListDialog create() {
            // initView must run before bindListener, since it assigns the button fields the
            // listeners are attached to.
            View layout = initView(baseView);
            ListDialog dialog = new ListDialog(context, theme);
            // A view can have only one parent; if an earlier create() call attached this layout to
            // another dialog, it is detached here so setContentView does not throw.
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
            recyclerView = layout.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new LinearItemDecoration(context));
            // The adapter is built over the Builder's own copy of the data, so datas and the
            // displayed rows are the same list.
            adapter = new MySingleTextAdapter(R.layout.item_dialog_list_text, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Re-enables the previously selected row before the new one is marked, so at
                    // most one row appears disabled.
                    if (curView != null)
                        curView.setEnabled(true);
                    ((MySingleTextAdapter) adapter).selectedPos = position;
                    // Rebinds the old row so convert() refreshes its enabled state from
                    // selectedPos; e.g. tapping row 2 then row 5 sets selectedPos to 5 and rebinds
                    // row 2, which convert() enables because 2 is not 5.
                    if (curIndex != -1)
                        adapter.notifyItemChanged(curIndex);
                    // The adapter returns the item untyped, so it is cast to the Builder's T
                    // without a runtime check.
                    curT = (T) adapter.getItem(position);
                    curIndex = position;
                    curView = view;
                    // The tapped view is disabled directly so the change shows at once, without
                    // waiting for a rebind.
                    curView.setEnabled(false);
                }
            });
            recyclerView.setAdapter(adapter);

            positiveBtn = layout.findViewById(R.id.dialog_positive_btn);
            negativeBtn = layout.findViewById(R.id.dialog_negative_btn);
            // Each styling step checks both that a value was set and that the layout has the view,
            // so layouts without a given button or title still show.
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

            return layout;
        }

        /**
         * 创建自定义的dialog，设置事件
         */
        private void bindListener(final Dialog dialog) {
            // With a listener, the positive button first reports the selection and then dismisses;
            // without one, both buttons just dismiss.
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
                        // Passes the last tapped item and its index, or null and -1 when no row
                        // was tapped.
                        btnClickListener.onItemClick(curT, curIndex);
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
            // Takes effect only if called before create(), which reads theme when constructing the
            // dialog; it returns the raw Builder type, so chained calls lose T.
            this.theme = theme;
            return this;
        }

        /**
         * 按钮点击回调事件
         */
        public void setBtnClickListener(MyOnClickListener btnClickListener) {
            // Returns void, so it cannot be chained; it must be called before create() because
            // bindListener reads the field only then.
            this.btnClickListener = btnClickListener;
        }
    }

    /**
     * Receives the chosen item typed as Object, plus its position in the list.
     */
    public interface MyOnClickListener {
        void onItemClick(Object t, int pos);
    }

    /**
     * Binds each item's toString() into the tv_single view of the item_dialog_list_text row
     * layout.
     */
    static class MySingleTextAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        /**
         * Position of the selected row, or -1 when none; set from the Builder's click handler.
         */
        private int selectedPos = -1;

        public MySingleTextAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            helper.setText(R.id.tv_single, item.toString());
            // Disables only the row at the selected position, so recycled views get the correct
            // state whenever they are bound.
            helper.itemView.setEnabled(helper.getLayoutPosition() != selectedPos);
        }
    }
}
