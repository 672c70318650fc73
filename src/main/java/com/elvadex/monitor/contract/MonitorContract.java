/*
 * Defines the camera screens' MVP pairing: one presenter with list, local read, add, edit and
 * delete calls, and a separate view interface for each result, so each screen implements only the
 * callback it needs.
 */
package com.elvadex.monitor.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.monitor.bean.CameraInfo;

import java.util.List;

public interface MonitorContract {
    /**
     * 摄像头列表 回调
     */
    interface View extends IView {
        void onCameraList(List<CameraInfo> data);
    }

    /**
     * 添加摄像头 回调，resultCode 20000 表示成功
     */
    interface AddView extends IView {
        void onAddCallback(int resultCode, String errmsg);
    }

    /**
     * 删除摄像头 回调，resultCode 20000 表示成功
     */
    interface DelView extends IView {
        /**
         * Unlike add and edit, delete reports only the code, with no message.
         */
        void onDelCallback(int resultCode);
    }

    /**
     * 修改摄像头 回调，resultCode 20000 表示成功
     */
    interface EditView extends IView {
        void onEditCallback(int resultCode, String errmsg);
    }

    interface Presenter {
        void getCamera(int gwid);

        List<CameraInfo> getCameraForLocal(int gwid);

        void deleteCamera(int id);

        void editCamera(CameraInfo cameraInfo);

        void addCamera(CameraInfo cameraInfo);
    }
}
