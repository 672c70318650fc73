/*
 * Inflates fragment_edit_remote with no view setup or data loading; its one helper opens the about
 * screen through the ARouter route "/main/AboutActivity".
 */
package com.elvadex.main.fragment.setting;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseFragment;
import com.elvadex.main.R;

public class EditRemoteFragment extends BaseFragment {

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_remote;
    }


    @Override
    protected void initData() {

    }

    private void gotoAbout() {
        ARouter.getInstance().build("/main/AboutActivity").navigation();
    }

}
