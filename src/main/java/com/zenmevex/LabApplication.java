/*
 * Holds the process-wide application context in a static field, creates the shared LabSDK in
 * LabConstant when the process starts, and keeps a map of open activities keyed by class name. On
 * termination it releases the SDK, finishes every stored activity, empties the map and exits the
 * process.
 */
package com.zenmevex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenmevex.util.LabConstant;
import com.zenmevex.util.LabSDK;
import com.zenmevex.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序全局类
 */
public class LabApplication extends Application {
    public static Context context;
    /**
     * Keyed by class name, so adding a second activity under the same name replaces the earlier
     * entry, and removeActivity drops it by that same name.
     */
    private Map<String, BaseActivity> activityMap = new HashMap<String, BaseActivity>();  //保存用户打开的所有activity

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LabConstant.labSDK = new LabSDK(context);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LabConstant.labSDK.destory();
        //清除缓存的activity
        if (activityMap != null && !activityMap.isEmpty()) {
            for (Activity activity : activityMap.values()) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activityMap.clear();
            activityMap = null;
        }
        System.exit(0);
    }

    public void addActivity(String className, BaseActivity activity) {
        activityMap.put(className, activity);
    }

    public void removeActivity(String className) {
        activityMap.remove(className);
    }
}
