/*
 * MVP contract for fetching one device's health records by type and time range, delivered to the
 * view as a list.
 */
package com.elvadex.health.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

/**
 * 智能健康云平台，心电数据
 */

public interface HeartRateContract {
    public interface Presenter {
        void getHealthData(int equipmentId, int type, int startTime, int endTime);


    }

    public interface View extends IView {

        void onHealthDataCallback(List<HealthDataInfo> datas);
    }
}
