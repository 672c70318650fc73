/*
 * Shows items in a popup, one padded text row per item built from its toString (empty for a null
 * item). The adapter reads the list field every time it is asked, so calling setList and then
 * notifyData shows the new list. The click listener gets the tapped row's position, which indexes
 * that list.
 */
package com.elvadex.commonbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list shown under a view (showAsDropDown): one row per item, showing the item's
 * toString(); a tap goes to the AdapterView.OnItemClickListener with the item's position.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private final Context context;
    /**
     * Replaced by setList; a null list shows no rows.
     */
    private List<T> list;
    private final SpinerAdapter adapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.context = context;
        this.list = list;

        ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(0xFFE5E5E5));
        listView.setDividerHeight(1);
        adapter = new SpinerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background set below, so a tap
        // outside the popup or the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * Refreshes the rows after the list was changed or replaced.
     */
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }

    private class SpinerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so getItem and getView are not asked for rows from it.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they do not stay stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled TextView only gets new text; the padding, size and colour are set once,
            // when a row is first created.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                // 12dp of padding on every side, for example 24px at density 2.0.
                int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics()));
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(0xFF333333);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
            T item = list.get(position);
            textView.setText(item == null ? "" : item.toString());
            return textView;
        }
    }
}
