/*
 * Shows items as text buttons in a horizontal row, coloring any item whose text is "new" (in any
 * case) red and the rest gray, on an unchecked background. Selection is not tracked by position.
 * Instead, setClickPosition restyles the clicked view directly and reverts the view it remembered
 * from the previous call, and convert always redraws a bound row as unchecked.
 */
package com.elvadex.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.main.R;

import java.util.List;

public class SingleRbHorizontalAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public List<T> datas;

    private int checkPosition = -1;
    /**
     * Resolved once, when the adapter is built, from the application's resources.
     */
    private int gray_font = BaseApplication.getApplication().getResources().getColor(R.color.gray_font);
    private int white_font = BaseApplication.getApplication().getResources().getColor(R.color.white);

    public SingleRbHorizontalAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    private View view;

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.rb, item.toString());
        TextView textView = helper.getView(R.id.rb);
        if ("new".equalsIgnoreCase(item.toString())) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(gray_font);
        }
        textView.setBackgroundResource(R.drawable.rb_bg_unchecked_white);
    }

    /**
     * Expects a row view that holds the R.id.rb text; on the first call there is no previous view
     * to revert.
     */
    public void setClickPosition(View view) {
        if (this.view != null) {
            setUnCheck(this.view.findViewById(R.id.rb));
        }
        this.view = view;
        setCheck(view.findViewById(R.id.rb));
    }

    private void setCheck(TextView textView) {
        // A "new" item keeps its red text even when checked, so only the background shows the
        // selection.
        if ("new".equalsIgnoreCase(textView.getText().toString())) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(white_font);
        }
        textView.setBackgroundResource(R.drawable.rb_bg_checked5);
    }

    private void setUnCheck(TextView textView) {
        if ("new".equalsIgnoreCase(textView.getText().toString())) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(gray_font);
        }
        textView.setBackgroundResource(R.drawable.rb_bg_unchecked_white);
    }

}
