/*
 * Forwards each IpcamClientInterface callback to every registered listener, and itself acts as one
 * listener that a single event source can be given. Listeners are stored in a
 * CopyOnWriteArrayList, so each dispatch loop walks a snapshot, and add or remove may run during a
 * callback. A listener added mid-dispatch receives only later events. Callbacks run on the
 * caller's thread, in the order the listeners were registered.
 */
package vstc2.ipcamera.interfaces;

import com.elvadex.commonbase.util.LogUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class IpcamClientInterceptor implements IpcamClientInterface{

    private static final String TAG = "MessageEvent";

    /**
     * Copy-on-write: writes copy the array, and iteration never throws
     * ConcurrentModificationException.
     */
    private List<IpcamClientInterface> globalInterceptors = new CopyOnWriteArrayList<>();
    private static volatile IpcamClientInterceptor instance;

    private IpcamClientInterceptor(){}

    public static IpcamClientInterceptor getInstance(){
        if (instance == null) {
            synchronized(IpcamClientInterceptor.class) {
                if (instance == null) {
                    instance = new IpcamClientInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects null with a NullPointerException. A listener already present, compared with equals,
     * is removed and appended again, so it moves to the end and is never registered twice.
     */
    public void addInterceptor(IpcamClientInterface ipcamClientInterface) {
        Objects.requireNonNull(ipcamClientInterface, "Parameter interceptor was null.");
        if (globalInterceptors.contains(ipcamClientInterface)) {
            globalInterceptors.remove(ipcamClientInterface);
        }
        globalInterceptors.add(ipcamClientInterface);
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean removeInterceptor(IpcamClientInterface ipcamClientInterface){
        return globalInterceptors.remove(ipcamClientInterface);
    }

    /**
     * The isEmpty check only skips the log line. If a listener throws, the loop stops and later
     * listeners miss that event; the same holds for the other three callbacks.
     */
    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            for (IpcamClientInterface ipcamClientInterface : globalInterceptors) {
                ipcamClientInterface.BSMsgNotifyData(did, type, param);
            }
        }
    }

    /**
     * The same bImage array reaches every listener, so a change made by one listener is seen by
     * those after it.
     */
    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            for (IpcamClientInterface ipcamClientInterface : globalInterceptors) {
                ipcamClientInterface.BSSnapshotNotify(did, bImage, len);
            }
        }
    }

    /**
     * The credential strings are forwarded unchanged to every listener.
     */
    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            for (IpcamClientInterface ipcamClientInterface : globalInterceptors) {
                ipcamClientInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
            }
        }
    }

    @Override
    public void CameraStatus(String did, int status) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            for (IpcamClientInterface ipcamClientInterface : globalInterceptors) {
                ipcamClientInterface.CameraStatus(did, status);
            }
        }
    }
}
