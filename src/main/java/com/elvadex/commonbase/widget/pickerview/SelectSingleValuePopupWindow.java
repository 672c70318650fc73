/*
 * Shows a full-screen popup, anchored at the bottom of a given view, with a scrolling wheel for
 * picking one number between a minimum and a maximum in fixed steps. The constructor inflates the
 * layout and fills the wheel, in integer mode when the interval is an Integer and float mode
 * otherwise. The wheel's callback stores the picked value in selectValue. showPopupWindow can
 * preset that value before showing. Confirm passes it to the listener and then dismisses, while
 * cancel dismisses and then notifies.
 */
package com.elvadex.commonbase.widget.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvadex.commonbase.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:选择单一的参数 <br/>
 * 包名:    com.elvadex.commonbase.widget.pickerview <br/>
 */
public class SelectSingleValuePopupWindow extends PopupWindow {
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 滚轮
     */
    private PickerView pickerview;
    /**
     * 最大值
     */
    private Object maxValue;
    /**
     * 最小值
     */
    private Object minValue;
    /**
     * 间隔，Integer 或 Float
     */
    private Object interval;
    /**
     * 要选择的参数的单位
     */
    private String unit;
    /**
     * 要选择的参数的单位文字
     */
    private TextView textviewUnit;
    /**
     * 取消按钮
     */
    private View textviewCancel;
    /**
     * 确定按钮
     */
    private View textviewConfirm;
    /**
     * 我选择的值
     */
    private Object selectValue;
    /**
     * 其他界面传过来的回调接口
     */
    private OnSelectListener myOnSelectListener;
    /**
     * 滚轮上可选的值
     */
    private List<Object> values = new ArrayList<>();
    /**
     * 这是一个数字显示格式
     */
    private DecimalFormat df = new DecimalFormat("#.0");

    /**
     * minValue and maxValue must be the same boxed type as interval, Integer or Float, because
     * initView casts all three by the interval's type.
     */
    public SelectSingleValuePopupWindow(Context context,
                                        Object minValue, Object maxValue, Object interval, String unit,
                                        OnSelectListener onSelectListener) {
        /**
         * 第一个参数 ：内容布局（稍后设置）
         * 第二个参数 ：宽度
         * 第三个参数 ：高度
         * 第四个参数 ：取焦点
         */
        super(null, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 参数
        this.mContext = context;
        this.maxValue = maxValue;
        this.interval = interval;
        this.minValue = minValue;
        this.unit = unit;
        setMyOnSelectListener(onSelectListener);

        // 加载布局并初始化控件
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_select_value, null);
        setContentView(view);
        // Must run after the fields above are assigned, since initView reads interval, minValue,
        // maxValue and unit.
        initView(mContext, view);
    }

    private void initView(Context mContext, View view) {
        // 初始化
        pickerview = view.findViewById(R.id.pickerview_value);
        textviewUnit = view.findViewById(R.id.textview_unit);
        textviewUnit.setText(unit);
        textviewCancel = view.findViewById(R.id.textview_cancel);
        textviewConfirm = view.findViewById(R.id.textview_confirm);

        // myClickListener is a field initializer, so it is already set when the constructor body
        // reaches here; both buttons share it and it tells them apart by view id.
        textviewCancel.setOnClickListener(myClickListener);
        textviewConfirm.setOnClickListener(myClickListener);
        // 如果是整数
        if (interval instanceof Integer) {
            addValue((Integer) minValue, (Integer) maxValue, (Integer) interval);
        } else {
            // Any interval that is not an Integer is cast to Float here, so a Double fails with
            // ClassCastException.
            addValue((Float) minValue, (Float) maxValue, (Float) interval);
        }
        pickerview.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(Object dataInfo) {
                if (interval instanceof Integer) {
                    // Within this class, selectValue is written only here and in
                    // showPopupWindow(View, Object).
                    selectValue = Integer.parseInt(dataInfo.toString());
                } else {
                    // Float labels pass through df again before parsing, so the stored Float has
                    // at most one decimal digit; for example, the label "2.5" becomes 2.5f.
                    selectValue = Float.parseFloat(df.format(Float.parseFloat(dataInfo.toString())));
                }
            }
        });
        // 防止键盘挡住按钮
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 功能描述:显示窗口  <br/>
     * 参数 @param view <br/>
     */
    public void showPopupWindow(View view) {
        // 设置为要选择的默认参数
        pickerview.setSelected("" + selectValue);
        // 软键盘状态不变
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //防止键盘挡住按钮
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 1. 设置窗口进入和退出动画(可不设置)
        setAnimationStyle(R.style.app_pop);
        // 2. 设置window的位置 底部
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 设置点击屏幕以外关闭
        setOutsideTouchable(true);
        // 必须设置为true点击back取消
        setFocusable(true);
        // 3. 刷新窗口状态
        update();
    }

    /**
     * 功能描述:主要是用来传值进来的  <br/>
     * 参数 @param parent
     * 参数 @param nowvalue <br/>
     */
    public void showPopupWindow(View parent, Object nowvalue) {
        // 设置当前值
        this.selectValue = nowvalue;
        // 显示这个窗口
        showPopupWindow(parent);
    }

    /**
     * 功能描述: 可选的值，浮点类型  <br/>
     * 参数 @param minValue ：最小的值
     * 参数 @param maxValue ：最大值
     * 参数 @param intervalvalue ：间隔值 <br/>
     */
    private void addValue(float minValue, float maxValue, float intervalvalue) {
        // Clearing first keeps a repeated call from appending a second copy of the range.
        values.clear();
        // Stepping in BigDecimal built from the float's decimal string avoids summing binary float
        // error. For example, 0.1 added ten times still compares equal to 1.0, so max is reached
        // exactly.
        BigDecimal value = new BigDecimal(Float.toString(minValue));
        BigDecimal max = new BigDecimal(Float.toString(maxValue));
        BigDecimal step = new BigDecimal(Float.toString(intervalvalue));
        // The step must be positive, or value never passes max and the loop does not end.
        for (; value.compareTo(max) <= 0; value = value.add(step)) {
            // With the default "#.0" pattern, labels keep one decimal digit; 0.5 formats as ".5"
            // and 1.0 as "1.0".
            values.add(new DataInfo(df.format(value)));
        }
        pickerview.setData(values);
    }

    /**
     * 功能描述: 可选的值，整形  <br/>
     * 参数 @param minValue ：最小的值
     * 参数 @param maxValue ：最大值
     * 参数 @param intervalvalue ：间隔值 <br/>
     */
    private void addValue(int minValue, int maxValue,
                          int intervalvalue) {
        values.clear();
        // Max is included when the steps land on it. For example, min 0, max 10 and interval 5
        // give "0", "5" and "10". The interval must be positive for the loop to end.
        for (float i = minValue; i <= maxValue;
             i += intervalvalue) {
            values.add(new DataInfo("" + (int) i));
        }
        pickerview.setData(values);
    }

    /**
     * 功能描述:设置监听回调  <br/>
     * 参数 @param onSelectListener <br/>
     */
    public void setMyOnSelectListener(OnSelectListener onSelectListener) {
        this.myOnSelectListener = onSelectListener;
    }

    /**
     * 功能描述: 选择回调 <br/>
     */
    public interface OnSelectListener {
        /**
         * 选择的值，Integer 或 Float
         */
        void onSelectValue(Object object);

        /**
         * 取消选择，关闭界面
         */
        void cancelSelectValue();
    }


    public DecimalFormat getDf() {
        return df;
    }

    /**
     * A new format applies to later wheel selections only; labels built in the constructor keep
     * the old format.
     */
    public void setDf(DecimalFormat df) {
        this.df = df;
    }

    /**
     * 点击事件
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 如果是取消按钮，关闭菜单
            if (v.getId() == textviewCancel.getId()) {
                // Cancel closes the window before calling cancelSelectValue. The listener may be
                // null, because setMyOnSelectListener accepts null.
                dismiss();
                if (myOnSelectListener != null) {
                    myOnSelectListener.cancelSelectValue();
                }
            } else if (v.getId() == textviewConfirm.getId()) {
                // 如果选择确定
                if (myOnSelectListener != null) {
                    // selectValue is null here if neither showPopupWindow(View, Object) nor the
                    // wheel callback has set it.
                    myOnSelectListener.onSelectValue(selectValue);
                }
                dismiss();
            }
        }
    };
}
