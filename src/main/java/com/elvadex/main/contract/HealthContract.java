/*
 * Empty MVP contract: neither the view nor the presenter declares any methods.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;

public interface HealthContract {
    interface View  extends IView{

    }

    interface Presenter{

    }
}
