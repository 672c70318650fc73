/*
 * The presenter triggers getPower without arguments; the view declares no callback for it.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;

public interface PowerContract {
    interface View extends IView{

    }

    interface Presenter {
        void getPower();
    }
}
