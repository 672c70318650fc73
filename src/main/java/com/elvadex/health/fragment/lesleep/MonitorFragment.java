/*
 * Plots live heart rate and breathing for one device as two scrolling 61-point graphs, with the
 * latest values shown as text. On becoming visible it sends the real_time_data control with 1 and
 * registers as an MQTT message interceptor. When hidden it sends the same control with 0 and
 * unregisters. Each matching update_health message is parsed with Gson into RealTimeBean. A posted
 * Runnable then drops the oldest point of each list, appends the new one and redraws both graphs.
 * A negative battery reply shows a not-connected toast.
 */
package com.elvadex.health.fragment.lesleep;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.example.statisticsview.GraphView2;
import com.example.statisticsview.pojo.GraphDataInfo4;
import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.health.R;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.entity.HealthDeviceInfo;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.util.MqUtils;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends BaseFragment implements IMessageEvent {

    private TextView tvHeartRate, tvBreathing;
    private GraphView2 graphView, graphViewBreathing;
    private BaseActivity baseActivity;
    private HealthDeviceInfo deviceInfo;
    private AppCache appCache = AppCache.getInstance();
    boolean start = false;
    boolean show = true;

    private static Handler mHandler = new Handler();

    /**
     * The device travels in the arguments bundle under the key "info", which initView reads back
     * with getParcelable.
     */
    public static MonitorFragment newInstance(HealthDeviceInfo deviceInfo) {
        MonitorFragment monitorFragment = new MonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", deviceInfo);
        monitorFragment.setArguments(bundle);
        return monitorFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_le_sleep_monitor;
    }

    /**
     * One list per graph. initEmptyData fills each with 61 points, and every update removes one
     * point and adds one, so both stay at 61 and scroll left by one point per sample.
     */
    List<GraphDataInfo4> healthRateDataList = new ArrayList<>();
    List<GraphDataInfo4> breathingDataList = new ArrayList<>();

    @Override
    protected void initView(View rootView) {
        initEmptyData();
        baseActivity = (BaseActivity) getActivity();
        deviceInfo = getArguments().getParcelable("info");
        // A visibility hint can arrive while deviceInfo is still null, and then setUserVisibleHint
        // skips its send. This covers a fragment that is already visible when its view is built.
        if (getUserVisibleHint()) {
            MqUtils.sendControl("real_time_data", deviceInfo.getDeviceUuid(), appCache.getGwid(), 5, 1, "");
        }
        tvHeartRate = rootView.findViewById(R.id.tv_heart_rate);
        tvBreathing = rootView.findViewById(R.id.tv_breathing);
        graphView = rootView.findViewById(R.id.graphview_heart_rate);
        graphViewBreathing = rootView.findViewById(R.id.graphview_breathing);
        initData();
    }

    @Override
    protected void initData() {
        showHeartRateValue();
        showBreathingValue();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // deviceInfo is set only in initView. A visibility hint that arrives earlier skips the
        // control message here (initView sends it) but still registers the listener.
        if (isVisibleToUser) {
            if (deviceInfo != null) {
                MqUtils.sendControl("real_time_data", deviceInfo.getDeviceUuid(), appCache.getGwid(), 5, 1, "");
            }
            MessageEvent.getInstance().addInterceptor(this);
        } else {
            if (deviceInfo != null) {
                MqUtils.sendControl("real_time_data", deviceInfo.getDeviceUuid(), appCache.getGwid(), 5, 0, "");
            }
            MessageEvent.getInstance().removeInterceptor(this);
        }
    }

    @Override
    public void onDestroy() {
        show = false;
        MessageEvent.getInstance().removeInterceptor(this);
        super.onDestroy();
    }

    /**
     * Hands the shared list to the graph; the list is changed in place and handed over again after
     * each sample.
     */
    private void showHeartRateValue() {
        graphView.setGraphDataInfoList(healthRateDataList);
    }

    private void showBreathingValue() {
        graphViewBreathing.setGraphDataInfoList(breathingDataList);
    }


    /**
     * Returns a whole number from Min to Max inclusive. For example, with Min 60 and Max 100,
     * Math.random() in [0,1) times 41 truncates to 0..40, giving 60..100.
     */
    private int getRandomNum(int Min, int Max) {
        return Min + (int) (Math.random() * (Max - Min + 1));
    }

    private void initEmptyData() {
        // The lists outlive the view (the pager re-creates it when its pages are rebuilt), so they
        // start over here. i runs 0..60 inclusive, giving 61 zero-valued points per list.
        healthRateDataList.clear();
        breathingDataList.clear();
        for (int i = 0; i <= 60; i++) {
            healthRateDataList.add(new GraphDataInfo4(0f, -1));
            breathingDataList.add(new GraphDataInfo4(0f, -1));
        }
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // Only topics that end in "app" are handled; everything else is ignored.
        if (messageInfo.getTopic().endsWith("app")) {
            if ("update_health".equalsIgnoreCase(messageInfo.getCmd())) {
                // Only DATA_TYPE_REAL_TIME_HEART_RATE_BREATHING samples whose device code matches
                // this device (case-insensitive) are plotted. Messages that arrive before initView
                // sets deviceInfo are ignored.
                if (messageInfo.getType() == HealthDataInfo.DATA_TYPE_REAL_TIME_HEART_RATE_BREATHING && deviceInfo != null && deviceInfo.getDeviceUuid().equalsIgnoreCase(messageInfo.getDeviceCode())) {
                    // The data field must be JSON that maps onto RealTimeBean; the bean is read
                    // inside the Runnable below.
                    RealTimeBean info = new Gson().fromJson(messageInfo.getData(), RealTimeBean.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removing index 0 before adding keeps the window at 61. For example,
                            // points p0..p60 become p1..p60 plus the new sample, which is now the
                            // rightmost point.
                            healthRateDataList.remove(0);
                            breathingDataList.remove(0);
                            healthRateDataList.add(new GraphDataInfo4(info.getHeartRate(), -1));
                            breathingDataList.add(new GraphDataInfo4(info.getBreathing(), -1));
                            // Re-sends both lists to their graphs so that the shifted windows are
                            // drawn.
                            initData();
                            tvBreathing.setText("" + info.getBreathing());
                            tvHeartRate.setText("" + info.getHeartRate());
                        }
                    });
                }

            } else if ("get_health_battery_res".equalsIgnoreCase(messageInfo.getCmd())) {
                // Only type 5 replies are checked; any non-negative value is ignored here.
                if (messageInfo.getType() == 5) {
                    int battery = Integer.parseInt(messageInfo.getData());
                    // A negative battery value means no connection, so only that case shows the
                    // toast on the UI thread.
                    if (battery < 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeTextShow(getActivity(), R.string.not_connected);
                            }
                        });
                    }
                }
            }
        }
    }
}
