package com.elvadex.commonbase.base;

import android.view.View;

import com.elvadex.commonbase.mvp.IPresenter;

/**
 * Fragment with a presenter whose data is loaded only when the page is first really shown to the
 * user (resumed, visible in its pager and not hidden): loadData runs once per created view.
 */
public abstract class BaseLazyFragment<P extends IPresenter> extends BaseMVPFragment<P> {

    private boolean isDataLoaded = false;

    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view created again loads its data again.
        isDataLoaded = false;
    }

    private void tryLoadData() {
        View view = getView();
        if (isDataLoaded || view == null || !isResumed() || !getUserVisibleHint() || isHidden()) {
            return;
        }
        isDataLoaded = true;
        loadData();
    }
}
