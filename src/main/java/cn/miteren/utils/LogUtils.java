/*
 * Writes debug messages to logcat under one fixed tag.
 */
package cn.miteren.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "topicsstudy";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
