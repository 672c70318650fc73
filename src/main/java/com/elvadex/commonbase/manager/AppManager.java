package com.elvadex.commonbase.manager;

import android.content.Context;

import com.elvadex.commonbase.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open activities (each BaseActivity adds itself in onCreate and removes itself in
 * onDestroy) and the list of IRelease objects freed when the app exits.
 */
public class AppManager {

    private static volatile AppManager instance;

    private final Stack<BaseActivity> activityStack = new Stack<>();
    private final List<IRelease> interceptors = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    /**
     * The activity on top of the stack, or null when none is open.
     */
    public synchronized BaseActivity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Finishes the activity on top of the stack and takes it off at once.
     */
    public synchronized void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing.
     */
    public synchronized void finishActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized boolean containActivity(Class<?> cls) {
        for (BaseActivity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void finishAllActivity() {
        // Copied first: finishing may come back here through onDestroy.
        List<BaseActivity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (BaseActivity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized void addInterceptor(IRelease release) {
        if (release != null && !interceptors.contains(release)) {
            interceptors.add(release);
        }
    }

    public synchronized void removeInterceptor(IRelease release) {
        interceptors.remove(release);
    }

    /**
     * Leaves the app: every registered IRelease frees what it holds (MQTT, cameras), then all
     * activities are closed.
     */
    public void AppExit(Context context) {
        List<IRelease> releases;
        synchronized (this) {
            releases = new ArrayList<>(interceptors);
        }
        for (IRelease release : releases) {
            release.release();
        }
        finishAllActivity();
    }
}
