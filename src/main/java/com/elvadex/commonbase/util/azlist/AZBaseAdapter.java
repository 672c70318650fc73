package com.elvadex.commonbase.util.azlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a letter-sorted list of AZItemEntity; subclasses create and bind the
 * rows. getSortLettersFirstPosition tells where the side bar should scroll for a letter.
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        mDataList = dataList;
    }

    /**
     * @return the position of the first entry filed under letter, or -1 if there is none
     */
    public int getSortLettersFirstPosition(String letter) {
        if (mDataList == null || letter == null) {
            return -1;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (letter.equals(mDataList.get(i).getSortLetters())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
