/*
 * Finds the name of the current process and caches it in a static field. getProcessName first
 * tries Application.getProcessName on API 28 and above. If that gives nothing, it calls
 * ActivityThread.currentProcessName through reflection, and it stores whichever result it got.
 * getProcessNameByPid is a separate path that scans the running app processes for this pid.
 */
package com.cytatro.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取进程名相关工具类
 */

public class ProcessUtils {

    /**
     * Cache filled by getProcessName; a null or empty value here makes the next call run both
     * lookups again.
     */
    private static String processName;

    /**
     * 获取进程名
     */
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 1) 通过Application新的API获取进程名，无需反射，无需IPC，效率最高。
        processName = getProcessNameFromApi();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 2) 通过反射ActivityThread获取进程名，避免了ipc
        processName = getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return processName;
    }

    /**
     * 通过pid获取进程名
     * @param context
     * @return
     */
    public static String getProcessNameByPid(@NonNull Context context) {
        // Matches entries by pid; returns null when the list is null or has no entry with this
        // pid.
        int pid = android.os.Process.myPid();
        String processName="";
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = AppInfoUtils.getRunningAppProcessInfo(context);
        if(runningAppProcessInfo != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        }
        return null;
    }

    /**
     * 方式2：通过反射ActivityThread 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurrentProcessName() {
        String currentProcessName = null;
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
            getProcessName.setAccessible(true);
            Object result = getProcessName.invoke(null);
            if (result instanceof String) {
                currentProcessName = (String) result;
            }
            return currentProcessName;
        } catch (Throwable e) {
            return currentProcessName;
        }
    }

    /**
     * 方式1：通过Android 9.0(API 28)才加入的API获取
     *
     * @return 当前进程名
     */
    public static String getProcessNameFromApi() {
        String currentProcessName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentProcessName = Application.getProcessName();
        }
        return currentProcessName;
    }
}
