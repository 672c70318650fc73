package com.elvadex.health.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

/**
 * 智能健康云平台，睡眠
 */

public interface SleepContract {
    public interface Presenter {
        void getHealthData(int equipmentId, int type, int startTime, int endTime);

    }

    public interface View extends IView {
        /**
         * Both callbacks carry the requested data type so one view can tell which request returned
         * or failed.
         */
        void onHealthDataCallback(int type, List<HealthDataInfo> datas);

        void onError(int type, int code, String errMsg);
    }
}
