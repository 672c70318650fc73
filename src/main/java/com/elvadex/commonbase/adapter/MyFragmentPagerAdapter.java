package com.elvadex.commonbase.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter for pages whose list changes at run time (devices, rooms, sectors).
 * Subclasses give getCount, getPageTitle and getItem; getItem should hand back the same fragment
 * for the same entry (the callers cache them by id). A page is then keyed by its fragment rather
 * than by its position, so after notifyDataSetChanged each position shows the fragment of the
 * entry that is there now, even when entries were added, removed or reordered.
 */
public abstract class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public abstract Fragment getItem(int position);

    /**
     * The fragment tag FragmentPagerAdapter uses is built from this id, so it follows the fragment.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged; cached fragments are attached again from the
     * fragment manager.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
