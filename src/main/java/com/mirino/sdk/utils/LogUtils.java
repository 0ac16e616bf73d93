/*
 * Routes logging through android.util.Log, with a single static switch that silences every level
 * at once and a default tag for the one-argument overloads. logException prints stack traces while
 * logging is on and hands exceptions to ExceptionReporter when it is off.
 */
package com.mirino.sdk.utils;

import android.util.Log;

import com.mirino.sdk.report.ExceptionReporter;

/**
 * 日志工具，可通过 setEnabled 打开或关闭 Log 输出
 */
public class LogUtils {


    //通用日志
    public static String TAG = "BSSDK";

    //是否打开log 输出
    private static boolean enabled = true;

    /**
     * Although public, the constructor always throws, so the class is used only through its static
     * methods.
     */
    public LogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否激活
     *
     * @param $enable true == 激活
     */
    public static void setEnabled(boolean $enable) {
        // The flag is static, so the change applies to every later call in the process.
        enabled = $enable;
    }


    public static void info(String msg) {
        if (enabled) {
            android.util.Log.i(TAG, msg);
        }

    }

    public static void info(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }

    }

    public static void verbose(String msg) {
        if (enabled) {
            android.util.Log.v(TAG, msg);
        }

    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            android.util.Log.v(tag, msg);
        }

    }

    public static void error(String msg) {
        if (enabled) {
            android.util.Log.e(TAG, msg);
        }

    }

    public static void error(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }

    }

    /**
     * A call with two strings binds to warn(tag, message) below; this overload is chosen only when
     * the second argument is a Throwable.
     */
    public static void warn(final String msg, final Throwable $e) {
        if (enabled) {
            android.util.Log.w(TAG, msg, $e);
        }

    }

    public static void warn(final String tag, final String msg, final Throwable $e) {
        if (enabled) {
            android.util.Log.w(tag, msg, $e);
        }

    }

    public static void error(String tag, final String msg, final Throwable $e) {
        if (enabled) {
            android.util.Log.e(tag, msg, $e);
        }

    }

    public static void warn(String tag, String message) {
        if (enabled) {
            android.util.Log.w(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            android.util.Log.d(tag, message);
        }
    }

    /**
     * Exception日志专用输出接口：开启时打印堆栈，否则交给异常上报
     *
     * @param $exception 输出exception日志
     */
    public static void logException(Exception $exception) {
        // A null exception goes to the reporter even when logging is on, because the first branch
        // needs both conditions.
        if (isEnabled() && $exception != null) {
            $exception.printStackTrace();
        } else {
            ExceptionReporter.getInstance().report($exception);
        }
    }

    /**
     * 捕获非Exception类发生Throwable异常：开启时打印堆栈，否则交给异常上报
     *
     * @param $exception 输出exception日志
     */
    public static void logException(Throwable $exception) {
        // An Exception argument binds to the more specific overload above; this one handles other
        // Throwables, such as Errors, in the same way.
        if (isEnabled() && $exception != null) {
            $exception.printStackTrace();
        } else {
            ExceptionReporter.getInstance().report($exception);
        }
    }

}
