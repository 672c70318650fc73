/*
 * Fans out integer data events to a process-wide list of listeners. The single lazily created
 * instance holds the list. Callers register with addInterceptor, and each OnDataEvent call on the
 * instance forwards the value to every registered listener in list order.
 */
package com.elvadex.commonbase.event;

import com.elvadex.commonbase.util.LogUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataEvent implements IDataEvent{
    private static final String TAG = "DataEvent";
    /**
     * volatile makes the instance written inside the lock visible to threads that read it on the
     * unlocked first check.
     */
    private static volatile DataEvent instance = null;
    private DataEvent() {}

    public static DataEvent getInstance() {
        if(instance == null) {
            synchronized (DataEvent.class) {
                if (instance == null) {
                    instance = new DataEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatch iterates a copy-on-write snapshot, so listeners added or removed during OnDataEvent
     * only affect later dispatches.
     */
    private List<IDataEvent> globalInterceptors = new CopyOnWriteArrayList();

    public void addInterceptor(IDataEvent interceptor) {
        Objects.requireNonNull(interceptor, "Parameter interceptor was null.");
        // Removing first and re-adding keeps each listener once and moves a repeat registration to
        // the end of the order.
        if (globalInterceptors.contains(interceptor)) {
            globalInterceptors.remove(interceptor);
        }

        globalInterceptors.add(interceptor);
    }

    public boolean removeInterceptor(IDataEvent interceptor) {
        return globalInterceptors.remove(interceptor);
    }


    @Override
    public void OnDataEvent(int data) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG,"globalInterceptors:"+globalInterceptors.size());
            for(IDataEvent iDataEvent : globalInterceptors){
                iDataEvent.OnDataEvent(data);
            }
        }
    }
}
