/*
 * Searches the local network for cameras with IOTCAPIs.IOTC_Lan_Search2_Ex, lists what it finds,
 * and flags each entry whose code already exists in the local CameraInfo database. initView runs
 * lanSearch2 once and the navigation bar's right button repeats it. The search and the database
 * lookups run on a ThreadUtil worker, and the result is posted back through the static mHandler,
 * which replaces datas and refreshes the adapter. Tapping a row returns that entry's toString as
 * the "device_id" extra with RESULT_OK and closes the screen.
 */
package com.elvadex.monitor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.recyclerview.RecycleViewDivider;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.monitor.R;
import com.elvadex.monitor.adapter.NetworkDeviceAdapter;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.db.CameraInfoDao;
import com.elvadex.monitor.db.DbManager;
import com.elvadex.mqtt.util.ThreadUtil;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.st_LanSearchInfo2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkCameraListActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;

    /**
     * Backs the adapter; lanSearch2 replaces its contents on the main thread just before calling
     * setNewData.
     */
    private List<st_LanSearchInfo2> datas = new ArrayList<>();
    private NetworkDeviceAdapter adapter;

    /**
     * Used only to post Runnables back to the thread it was created on; handleMessage adds nothing
     * to the default behaviour.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Taken from the DbManager singleton while the activity is constructed; the search uses it to
     * mark devices that are already bound.
     */
    private CameraInfoDao cameraDao = DbManager.getInstance().getCameraInfoDao();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_network_camera_list;
    }

    @Override
    protected void initView() {
        findView();
        init();
        lanSearch2();
    }

    private void findView() {
        navigationBar = findViewById(R.id.title_bar);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    private void init() {
        navigationBar.setTitle(R.string.add_camera);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        // The right button starts a new search, whose result replaces the current list.
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.icon_scan_wifi));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                lanSearch2();
            }
        });

        recyclerView = findViewById(R.id.rv_wifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL,
                1,  getResources().getColor(R.color.black)));
        adapter = new NetworkDeviceAdapter(getApplicationContext(), R.layout.module_item_network_device, datas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reuses the launching Intent as the result data. The id is the entry's toString,
                // the same string the search compares against the stored camera codes.
                Intent data=getIntent();
                data.putExtra("device_id",datas.get(position).toString());
                setResult(RESULT_OK,data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void lanSearch(){
        new LanSearchTask().execute();
    }

    private void lanSearch2(){
        showBaseLoading();
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker thread until the search returns; it is not run on the UI
                // thread.
                st_LanSearchInfo2 [] array =  IOTCAPIs.IOTC_Lan_Search2_Ex(new int[]{1},5000,2);
                // Replaces the list after each search, so a null or empty result leaves the list empty.
                final List<st_LanSearchInfo2> found = new ArrayList<>();
                if(array != null && array.length>0){
                    found.addAll(Arrays.asList(array));
                    // Runs one database query per found entry, matching Code to the entry's
                    // toString; any match sets exist so the adapter can show that the device is
                    // already bound.
                    for (st_LanSearchInfo2 tempInfo:found) {
                        //查询绑定的设备
                        List<CameraInfo> list = cameraDao.queryBuilder().where(CameraInfoDao.Properties.Code.eq(tempInfo.toString())).list();
                        if(list != null && list.size()>0){
                            tempInfo.exist = true;
                        }
                    }
                }
                // found is complete before this is posted and is not touched afterwards, so the
                // list is changed only on the handler's thread, right before the adapter refresh.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideBaseLoading();
                        datas.clear();
                        datas.addAll(found);
                        adapter.setNewData(datas);
                    }
                });

            }
        });
    }

    /**
     * Runs the same search as lanSearch2, but doInBackground writes datas directly on the
     * background thread. onPostExecute ignores the returned array and refreshes the adapter from
     * datas instead.
     */
    private class LanSearchTask extends AsyncTask<Void, Void,st_LanSearchInfo2[]> {

        @Override
        protected st_LanSearchInfo2[] doInBackground(Void... voids) {
            st_LanSearchInfo2 [] array =  IOTCAPIs.IOTC_Lan_Search2_Ex(new int[]{1},5000,2);
            datas.clear();
            if(array != null && array.length>0){
                datas.addAll(Arrays.asList(array));
                for (st_LanSearchInfo2 tempInfo:datas) {
                    //查询绑定的设备
                    List<CameraInfo> list = cameraDao.queryBuilder().where(CameraInfoDao.Properties.Code.eq(tempInfo.toString())).list();
                    if(list != null && list.size()>0){
                        tempInfo.exist = true;
                    }
                }
            }
            return array;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBaseLoading();
        }

        @Override
        protected void onPostExecute(st_LanSearchInfo2[] result) {
            hideBaseLoading();
            adapter.setNewData(datas);
        }
    }
}
