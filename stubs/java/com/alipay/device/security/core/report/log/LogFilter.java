// Stand-in for the outside device-security core library (report.log.LogFilter); decides whether a log text is kept.
package com.alipay.device.security.core.report.log;

public interface LogFilter {
    boolean accept(String log);
}
