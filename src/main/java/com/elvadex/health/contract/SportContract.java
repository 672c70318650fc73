/*
 * MVP contract for fetching one device's health records for a type and time range, returned to the
 * view as a list.
 */
package com.elvadex.health.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

/**
 * 智能健康云平台，运动
 */

public interface SportContract {
    public interface Presenter {
        //获取健康数据
        void getHealthData(int equipmentId, int type, int startTime, int endTime);

    }

    public interface View extends IView {

        void onHealthDataCallback(List<HealthDataInfo> datas);
    }
}
