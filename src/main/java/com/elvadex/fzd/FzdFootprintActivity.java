/*
 * Shows one day of a device's recorded positions on an AMap map and lets the user scrub through
 * them. The selected day is held both as curShowTime in seconds and as a year-month-day string in
 * date. The previous and next day buttons, and the date picker opened by tapping the date text
 * (request code 6000), update both values and call loadData. loadData asks the presenter for that
 * day's footprint by the device's MID. onFootprintView flattens the returned position groups into
 * detailDatas, draws them as a red polyline with a marker at each end, and sizes the seek bar so
 * each step selects one point.
 */
package com.elvadex.fzd;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.fzd.mvp.FzdWatchContract;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FootprintInfo;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：查询足迹
 */
public class FzdFootprintActivity extends BaseMVPActivity<FzdWatchPresenter> implements FzdWatchContract.FootprintView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    //起始时间
    private int curShowTime;
    /**
     * Read from the "info" extra at the end of initView; loadData uses its MID, so it must be set
     * before the first query.
     */
    private FzdDeviceInfo deviceInfo;
    private MapView mMapView;
    private AMap mAMap;
    //进度条
    private SeekBar seekBar;
    private TextView tvAddressInfo;
    private TextView tvDate;
    /**
     * Query date as the year, a two-digit month and a two-digit day, written by setTvDateValue.
     */
    private String date = "";
    /**
     * All track points of the shown day, in response order. Seek bar progress indexes straight
     * into this list, and each response clears it first.
     */
    private List<FootprintInfo.PosBean.DetailBean> detailDatas = new ArrayList<>();
    private TextView tvCalendarDate;
    private ImageView ivCalendarLastMonth;
    private ImageView ivCalendarNextMonth;
    /**
     * Shared by initView and the day buttons; updateDate sets it to 00:00:00 of the picked day.
     */
    private Calendar calendar;
    private NavigationBar navigationBar;
    /**
     * curShowTime is the start of the shown day in seconds. It moves one calendar day at a time and
     * is reset by updateDate.
     */
    public FzdFootprintActivity() {
        curShowTime = TimeUtil.getTodayStartTime();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.temp_text_color),0);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected FzdWatchPresenter createPresenter() {
        return new FzdWatchPresenter();
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.map_view);
        seekBar = findViewById(R.id.seek_bar);
        tvAddressInfo = findViewById(R.id.tv_address_info);
        tvDate = findViewById(R.id.tv_date);
        ivCalendarLastMonth = findViewById(R.id.iv_calendar_last_month);
        tvCalendarDate = findViewById(R.id.tv_calendar_date);
        ivCalendarNextMonth = findViewById(R.id.iv_calendar_next_month);
        bindOnClick(this, tvCalendarDate, ivCalendarLastMonth, ivCalendarNextMonth);


        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        setTvDateValue(year,month,day);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.footprint);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
            }
        });
        // Without a MapView the screen closes. The map's own zoom buttons are hidden, and the
        // camera is moved only in code.
        if (mMapView != null) {
            mMapView.onCreate(new Bundle());
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
        } else {
            finish();
        }
        seekBar.setOnSeekBarChangeListener(this);
        deviceInfo = getIntent().getParcelableExtra("info");
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    /**
     * Sends the current date string and the device MID to the presenter; the result arrives in
     * onFootprintView.
     */
    private void loadData() {
        presenter.deviceFootprintQuery("Mi45NDEzMTUzMQ==", "AA38C68EA6312FBDAD83CE3FA65C8C19", deviceInfo.getMID(), date);
    }


    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Date picker result; a missing extra falls back to today's year, month or day.
        if (resultCode == RESULT_OK && requestCode == 6000) {
            Calendar calendar = Calendar.getInstance();
            int year = data.getIntExtra("key_year", calendar.get(Calendar.YEAR));
            int month = data.getIntExtra("key_month", calendar.get(Calendar.MONTH));
            int day = data.getIntExtra("key_day", calendar.get(Calendar.DAY_OF_MONTH));
            updateDate(year,month,day);
        }
    }
    /**
     * Month is zero-based as in Calendar. Sets curShowTime to the start of that day in seconds,
     * then refreshes the label, the date string and the query.
     */
    public void updateDate(int year,int month,int day){
        calendar.set(year,month,day,0,0,0);
        long time = calendar.getTimeInMillis()/1000;
        curShowTime = (int) time;
        setTvDateValue(year,month,day);
        loadData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is a point index from 0 to size-1, because showPolyline sets the maximum that
        // way. Each move shows that point's time and address and centres the map on it at zoom 17;
        // with no points nothing happens.
        if (detailDatas != null && detailDatas.size() > 0) {
            FootprintInfo.PosBean.DetailBean detailBean = detailDatas.get(progress);
            tvDate.setText(detailBean.getUT());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(detailBean.getLat(), detailBean.getLon()), 17));
            tvAddressInfo.setText(detailBean.getStr());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onFootprintView(FootprintInfo info) {
        // Positions arrive in groups. Each group's detail list is appended in order, so the seek
        // bar runs through the whole day as one sequence.
        detailDatas.clear();
        if (info != null && info.getPos() != null && info.getPos().size() > 0) {
            for (int i = 0; i < info.getPos().size(); i++) {
                detailDatas.addAll(info.getPos().get(i).getDetail());
            }

            // showLocation clears the map first, which removes the previous day's track.
            // showPolyline then replaces the zoom-17 view of the first point with a camera
            // animated to fit all points.
            showLocation(detailDatas.get(0).getLat(), detailDatas.get(0).getLon());
            showPolyline(detailDatas);

        }else {
            ToastUtil.makeTextShow(this, R.string.not_footprint_data);
            seekBar.setMax(0);
            // The previous day's markers and polyline go too.
            mAMap.clear();
        }
    }

    /**
     * Builds the LatLng list once and uses it for the bounds, the markers and the line. The bounds
     * get a padding of 15. The first and last points get markers with different drawables, and the
     * line is drawn in red at width 6.
     */
    private void showPolyline(List<FootprintInfo.PosBean.DetailBean> datas) {
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            latLngList.add(new LatLng(datas.get(i).getLat(), datas.get(i).getLon()));
        }
        //设置聚焦
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latLngList.size(); i++) {
            b.include(latLngList.get(i));
        }
        LatLngBounds bounds = b.build();
        mAMap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(bounds, 15));
        // The maximum is size-1 so progress never runs past the last index.
        seekBar.setMax(datas.size() - 1);
        if (latLngList.size() > 0) {
            mAMap.addMarker(new MarkerOptions().position(latLngList.get(0)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(FzdFootprintActivity.this.getResources(), R.drawable.locus_end2)))).hideInfoWindow();
            mAMap.addMarker(new MarkerOptions().position(latLngList.get(latLngList.size() - 1)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(FzdFootprintActivity.this.getResources(), R.drawable.locus_start2)))).hideInfoWindow();
        }
        mAMap.addPolyline(new PolylineOptions().
                addAll(latLngList).width(6).color(Color.RED));

    }

    private void showLocation(double lat, double lon) {
        // Does nothing when no map was obtained in initView.
        if (null == mAMap) {
            return;
        }
        mAMap.clear();
        LatLng desLatLng = new LatLng(lat, lon);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(desLatLng, 17));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvCalendarDate.getId()) {
            gotoSelecDate();
        } else if (v.getId() == ivCalendarLastMonth.getId()) {
            // Steps back one calendar day. Multiplying by 1000L converts to milliseconds for
            // Calendar, and the long literal keeps the product from overflowing int.
            calendar.setTimeInMillis(curShowTime * 1000l);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            loadData();
        } else if (v.getId() == ivCalendarNextMonth.getId()) {
            // A forward step is refused when it would pass the start of today, so the newest day
            // that can be shown is today.
            calendar.setTimeInMillis(curShowTime * 1000l);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (calendar.getTimeInMillis() / 1000>TimeUtil.getTodayStartTime()){
                return;
            }
            curShowTime = (int) (calendar.getTimeInMillis() / 1000);
            setTvDateValue(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            loadData();
        }
    }

    private void gotoSelecDate() {
        // The picked date comes back through onActivityResult with request code 6000.
        ARouter.getInstance().build("/base/SelectDateActivity").navigation(this, 6000);

    }

    /**
     * Month arrives zero-based, so one is added for both the label and the date string. Example:
     * month index 2 and day 5 add "03" and "05" after the year; values of 10 or more are written
     * without padding.
     */
    private void setTvDateValue(int year, int month, int day) {
        tvCalendarDate.setText(getString(R.string.date_day_format, year, month + 1, day));
        date = year + "" + ((month+1) >= 10 ? month+1 : "0" + (month+1)) + "" + (day >= 10 ? day : "0" + day);
    }
}
