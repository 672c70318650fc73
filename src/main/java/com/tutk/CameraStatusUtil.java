/*
 * Tracks the last reported state and the latest snapshot for each camera ID of the current
 * gateway. getInstance builds the single instance and registers it with the client interceptor and
 * the app manager, which is how the status callbacks and release reach it. connectAllCamera loads
 * the gateway's cameras from the database and starts each one on its own thread. The callbacks
 * then fill the state and image maps that isConnect, isReConnect and getImage read. release stops
 * the cameras loaded by the last connectAllCamera.
 */
package com.tutk;

import android.content.Context;

import com.elvadex.camerview.IPCameraManager;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.IDataEvent;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.manager.IRelease;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.db.CameraInfoDao;
import com.elvadex.monitor.db.DbManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc2.ipcamera.interfaces.IpcamClientInterceptor;
import vstc2.ipcamera.interfaces.IpcamClientInterface;

public class CameraStatusUtil implements IDataEvent, IpcamClientInterface, IRelease {

    private static volatile CameraStatusUtil instance;
    /**
     * Last param reported per ID by BSMsgNotifyData; entries persist until connectAllCamera clears
     * them.
     */
    private Map<String, Integer> states = new HashMap<>();
    private Map<String, byte[]> bImages = new HashMap<>();

    /**
     * Cameras from the last connectAllCamera query; null until it runs, so stopAllCamera does
     * nothing before then.
     */
    private List<CameraInfo> devices;
    private CameraInfoDao cameraDeviceDao;

    private CameraStatusUtil(Context mContext) {
        cameraDeviceDao = DbManager.getInstance().getCameraInfoDao();
    }

    public static CameraStatusUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (CameraStatusUtil.class) {
                if (instance == null) {
                    instance = new CameraStatusUtil(mContext);
                    // Registration happens only inside the locked creation branch, so the instance
                    // is added to each interceptor once.
                    IpcamClientInterceptor.getInstance().addInterceptor(instance);
                    AppManager.getAppManager().addInterceptor(instance);
                }
            }
        }
        return instance;
    }

    public void connectAllCamera() {
        // Clearing first drops states and snapshots left over from a previous gateway's cameras.
        states.clear();
        bImages.clear();
        // Only cameras whose gateway ID matches the cached current one are loaded.
        devices = cameraDeviceDao.queryBuilder().where(CameraInfoDao.Properties.Gwid.eq(AppCache.getInstance().getGwid())).list();
        if (devices != null && devices.size() > 0) {
            for (final CameraInfo device : devices) {
                connect(device);
            }
        }
    }

    public void stopAllCamera() {
        if (devices != null && devices.size() > 0) {
            for (final CameraInfo device : devices) {
                // Stops each camera from the last query through the shared camera interface; the
                // state and image maps are left as they are.
                IPCameraManager.ipCameraPTZ.stop(device.getCode());
            }
        }
    }

    /**
     * Each start runs on a new thread with auto set to false, so connectAllCamera returns before
     * any connection finishes.
     */
    private void connect(final CameraInfo device) {
        new Thread() {
            @Override
            public void run() {
                IPCameraManager.ipCameraPTZ.start(device.getCode(), device.getAccount(), device.getPassword(), false);
            }
        }.start();
    }

    /***
     * Stores the state reported for a device.
     *
     * @param did   当前操作的DID或UID
     * @param type  消息类型
     * @param param 设备状态
     */
    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        LogUtil.e(getClass().getName(), "BSMsgNotifyData:did:" + did + "---------param:" + param);
        // A later report for the same ID replaces the earlier one.
        states.put(did, param);
    }


    /***
     * Stores the snapshot sent by the device.
     *
     * @param did    当前操作的did或uid
     * @param bImage 截图存在的字节数组数据
     * @param len    截图存在的字节数组的长度
     */
    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        // The latest snapshot for an ID replaces any earlier one.
        bImages.put(did, bImage);
    }


    /***
     * 回调摄像机的状态给APP
     *
     * @param did    当前操作的did或uid
     * @param status 摄像机当前在线状态
     */
    @Override
    public void CameraStatus(String did, int status) {
        LogUtil.e(getClass().getName(), "CameraStatus:did:" + did + "---------status:" + status);
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2,
            String user3, String pwd3) {
    }


    /**
     * Only a last reported state of 2 counts as connected; an ID with no report gives false.
     */
    public boolean isConnect(String did) {
        return states.get(did) != null && states.get(did) == 2;
    }

    /**
     * States 0, 1 and 11 count as reconnecting; any other value, or no report, gives false.
     */
    public boolean isReConnect(String did) {
        return states.get(did) != null && (states.get(did) == 0 || states.get(did) == 1 || states.get(did) == 11);
    }


    /**
     * Returns the last snapshot stored for the ID, or null if none arrived since the last
     * connectAllCamera.
     */
    public byte[] getImage(String did) {
        if (bImages.get(did) != null) {
            return bImages.get(did);
        }
        return null;
    }

    @Override
    public void OnDataEvent(int dataType) {
    }

    @Override
    public void release() {
        // Release stops the cameras but keeps the maps and both registrations.
        stopAllCamera();
    }
}
