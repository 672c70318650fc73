/*
 * Implements the IView side of a presenter-backed page. Loading calls are forwarded to the host's
 * own dialog only when the host is a BaseActivity, and errors become toasts. The presenter field
 * is the fragment's one reference to its presenter between onCreate and onDestroy.
 */
package com.elvadex.commonbase.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elvadex.commonbase.mvp.IPresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.commonbase.util.ToastUtil;

/**
 * Fragment with a presenter. The presenter is created and attached in onCreate, so it is ready in
 * initView and initData, and detached in onDestroy.
 */
public abstract class BaseMVPFragment<P extends IPresenter> extends BaseFragment implements IView {

    protected P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null; presenter then stays null, and every later use must
        // check for it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            // Cleared after detaching, so presenter is null from onDestroy on.
            presenter = null;
        }
    }

    /**
     * Shows the loading dialog of the hosting BaseActivity.
     */
    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        // Any other host shows no loading dialog.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showBaseLoading();
        }
    }

    @Override
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideBaseLoading();
        }
    }

    @Override
    public void onError(int errcode, String errmsg) {
        // getActivity is null once the fragment is detached; the error is then dropped without a
        // toast.
        if (getActivity() != null) {
            ToastUtil.makeTextShow(getActivity(), errmsg);
        }
    }
}
