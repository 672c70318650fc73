/*
 * Adds a presenter to BaseActivity: createPresenter runs in initData, after initView, and a
 * non-null result is attached to this screen as its IView. onDestroy detaches and drops it after
 * the base teardown, and onError shows the message as a toast.
 */
package com.elvadex.commonbase.base;

import com.elvadex.commonbase.mvp.IPresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.commonbase.util.ToastUtil;

public abstract class BaseMVPActivity<P extends IPresenter> extends BaseActivity implements IView {

    protected P presenter;


    @Override
    protected abstract int getLayoutResId();

    @Override
    protected void initData() {
        super.initData();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this,errmsg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    protected abstract P createPresenter();
}
