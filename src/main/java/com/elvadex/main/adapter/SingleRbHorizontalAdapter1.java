/*
 * Plain RecyclerView adapter that shows each item's text in a radio button, with a single checked
 * row tracked by index in clickPosition. A click on a row reports its position to the listener,
 * stores it and rebinds every row, which checks that row and unchecks the rest. The add and remove
 * methods change the backing list and notify the view, so the positions captured at bind time are
 * refreshed.
 */
package com.elvadex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.interfaces.OnItemClickListener;
import com.elvadex.main.R;

import java.util.List;

public class SingleRbHorizontalAdapter1<T> extends RecyclerView.Adapter<SingleRbHorizontalAdapter1.Vh> {

    public List<T> datas;
    private OnItemClickListener listener;
    /**
     * Defaults to 0, so the first row shows as checked before any click.
     */
    private int clickPosition = 0;
    private int resource = R.layout.item_single_rb_horizontal;
    private Context context;

    public SingleRbHorizontalAdapter1(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public SingleRbHorizontalAdapter1(Context context, List<T> datas, int resource) {
        this.context = context;
        this.datas = datas;
        this.resource = resource;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Vh(LayoutInflater.from(context).inflate(resource, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, final int position) {
        vh.btn.setText(datas.get(position).toString());
        if (position == clickPosition) {
            vh.btn.setChecked(true);
        } else {
            vh.btn.setChecked(false);
        }
        vh.btn.setTag(position);
        vh.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, and the check does not move either.
                if (listener != null) {
                    listener.onClick(position);
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Does not notify the view, so the new check appears only after the rows are rebound.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    class Vh extends RecyclerView.ViewHolder {
        public RadioButton btn;

        public Vh(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.rb);
        }
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void add(T object) {
        int position = datas.size();
        datas.add(object);
        notifyItemInserted(position);
    }

    /**
     * Rows after the insertion point are rebound so their click handlers and tags carry the
     * shifted positions; for example, inserting at 1 into a list of 3 rebinds positions 1 to 3.
     */
    public void add(int position, T object) {
        datas.add(position, object);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, datas.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, datas.size());
    }
}
