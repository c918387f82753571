/*
 * Static helpers for the app: error and info logging gated by a shared static test-mode flag,
 * thread-tagged debug logging, and checks of how new the user or the install is and whether the
 * device is the one excluded device name.
 */
package org.cocos2dx.cpp.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Tools {

    /**
     * Starts false, so LogError and LogInfo print nothing until setIsTestMode(true) is called.
     */
    private static boolean _isTestMode = false;

    // Log error - test mode only
    public static void LogError(String tag, String log){
        if (_isTestMode) {
            Log.e(tag, log);
        }
    }

    // Log info - test mode only
    public static void LogInfo(String tag, String log){
        if (_isTestMode) {
            Log.i(tag, log);
        }
    }

    // Get test mode status
    public static boolean getIsTestMode(){
        return _isTestMode;
    }

    // "1" for users within a day of their first open, otherwise "0"
    public static String getUserTypeString()
    {
        long first_open_time = Cocos2dxHelper.getIntegerForKey("key_first_open_time", 0);
        long currentTime = System.currentTimeMillis()/1000;
        // A missing or non-positive stored time counts as opening now, so the result is "1".
        if(first_open_time <= 0)
            first_open_time = currentTime;

        // Times are in seconds; stored 1000 and now 90000 gives 89000, which exceeds 86400, so
        // "0".
        return (currentTime - first_open_time)<=24*3600?"1":"0";
    }

    public static boolean contain7Days(Context context) {
        // The install time is in milliseconds; if the lookup failed it is 0, so this returns
        // false.
        return System.currentTimeMillis() - getAppFirstInstallTime(context) <= 7L * 24 * 3600 * 1000;
    }

    public static long getAppFirstInstallTime(Context context) {
        long time = 0;
        try {
            time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 when the package lookup throws.
        return time;
    }


    // Log debug message tagged with the current thread name
    public static void logDebug(String tag, String text) {
        logDebug(tag, text, null);
    }

    public static void setIsTestMode(boolean isTesting) {
        _isTestMode = isTesting;
    }

    public static void logDebug(String tag, String text, Throwable e) {
        Thread currThread = Thread.currentThread();
        // The throwable is null when called from the two-argument overload.
        Log.d(tag, "[JavaThread:" + currThread.getName() + "] " + text, e);
    }

    public static boolean isExcludeDevice(){
        try{
            String model = android.os.Build.DEVICE.toLowerCase();
            // Returns true only when the device name equals "HWDRA-MG", ignoring case.
            if(!model.equalsIgnoreCase("HWDRA-MG"))
                return false;
            else
                return true;
        }catch (Exception e) {
            return false;
        }
    }

}
