/*
 * Fans out each H.264 frame callback to a process-wide list of listeners held by a lazily created
 * singleton; callers register and unregister listeners on it and hand frames to its own callback.
 */
package com.elvadex.camer;

import android.util.Log;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoideDataInterceptor implements VoideDataEvent {


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile VoideDataInterceptor instance;

    private VoideDataInterceptor() {}

    public static VoideDataInterceptor getInstance() {
        if (instance == null) {
            synchronized (VoideDataInterceptor.class) {
                if (instance == null) {
                    instance = new VoideDataInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * A copy-on-write list lets listeners be added or removed while frames are being delivered;
     * each delivery iterates a snapshot.
     */
    private List<VoideDataEvent> globalInterceptors = new CopyOnWriteArrayList<VoideDataEvent>();
    @Override
    public void onVoideDataForH264(String did, int[] headInfo, byte[] frame) {
        if (!globalInterceptors.isEmpty()) {
            Log.d("ContentValues", "globalInterceptors:" + globalInterceptors.size());
            for (VoideDataEvent interceptor : globalInterceptors) {
                interceptor.onVoideDataForH264(did, headInfo, frame);
            }
        }
    }

    public boolean containe(VoideDataEvent interceptor) {
        return globalInterceptors.contains(interceptor);
    }

    public void addInterceptor(VoideDataEvent interceptor) {
        Objects.requireNonNull(interceptor, "Parameter interceptor was null.");
        Log.e("VoideDataInterceptor", "addInterceptor");
        // Removing before adding moves an existing listener to the end instead of duplicating it,
        // so each listener is called once per frame.
        if (globalInterceptors.contains(interceptor)) {
            globalInterceptors.remove(interceptor);
        }
        globalInterceptors.add(interceptor);
    }

    public boolean removeInterceptor(VoideDataEvent interceptor) {
        Log.e("VoideDataInterceptor", "removeInterceptor");
        return globalInterceptors.remove(interceptor);
    }

}
