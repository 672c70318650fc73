/*
 * Panel contracts that follow the scene ones: a list view receives ScenePanel items, and add, edit
 * and delete views each get a no-argument callback. The presenter declares only
 * getSceneListForRemote, keyed by gateway id.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.ScenePanel;

import java.util.List;

public interface SmartPanelContract {
    interface View extends IView {
        /**
         * 获取一智能控制面板列表的回调
         * @param data
         */
        void onSmartPanelList(List<ScenePanel> data);
    }

    /**
     * 添加一键面板模式模式的回调接口
     */
    interface AddView extends IView{
        void onSceneAdd();
    }

    /**
     * 修改一键面板模式模式的回调接口
     */
    interface EditView extends IView{
        void onSceneEdit();
    }

    /**
     * 删除一键面板模式模式的回调接口
     */
    interface DelView extends IView{
        void onSceneDel();
    }
    interface Presenter {
        void getSceneListForRemote(int gwid);
    }
}
