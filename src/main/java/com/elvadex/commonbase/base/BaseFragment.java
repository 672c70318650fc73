/*
 * Inflates the layout from getLayoutResId, keeps it in mRootView, and once the view exists calls
 * initView on it and then initData, so widgets are bound before data loads; bindOnClick gives one
 * listener to several views.
 */
package com.elvadex.commonbase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment base: inflates getLayoutResId(), then runs initView on the new view and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * 将点击事件绑定到多个View对象
     *
     * @param l 点击监听器
     * @param views 控件对象
     */
    public void bindOnClick(View.OnClickListener l, View... views) {
        for (View view : views) {
            // Null entries are skipped, so views that may be missing can be passed without checks.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(l);
        }
    }
}
