/*
 * Scene contracts: one view receives the scene list, and separate add, edit and delete views each
 * get a no-argument success callback. The presenter here declares only the remote list fetch by
 * gateway id.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.SceneResult;

import java.util.List;

public interface SceneContract {
    interface View extends IView {

        /**
         * 获取情景列表的回调
         * @param data
         */
        void onSceneList(List<SceneResult> data);
    }

    /**
     * 添加情景模式的回调接口
     */
    interface AddView extends IView{
        void onSceneAdd();
    }

    /**
     * 修改情景模式的回调接口
     */
    interface EditView extends IView{
        void onSceneEdit();
    }

    /**
     * 删除情景模式的回调接口
     */
    interface DelView extends IView{
        void onSceneDel();
    }


    interface Presenter {
        void getSceneListForRemote(int gwid);
    }
}
