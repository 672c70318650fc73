package com.elvadex.health.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

/**
 * 智能健康云平台，睡眠
 */

public interface SleepContract {
    public interface Presenter {
        void getHealthData(int gwid, int equipmentId, int startTime, int endTime);

    }

    public interface View extends IView {
        /**
         * Both callbacks carry equipmentId so one view can tell which device's request returned or
         * failed.
         */
        void onHealthDataCallback(int equipmentId, List<HealthDataInfo> datas);

        void onError(int equipmentId, int code, String errMsg);
    }
}
