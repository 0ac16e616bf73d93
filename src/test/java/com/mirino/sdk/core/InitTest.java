/*
 * Checks what BSSDK.init does when the game activity is created: it posts event 1 with a message,
 * attaches the sliding panel and float ball to the activity's content view, loads the app id from
 * the configuration and asks the server for an upgrade. Also checks that debug(false) silences
 * info logs and hands exceptions to a reporter.
 */
package com.mirino.sdk.core;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.utils.ConfigParser;
import com.mirino.sdk.utils.LogUtils;
import com.mirino.sdk.widget.SlidingViewController;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** BSSDK.init. */
public class InitTest extends SdkTestBase {

    @Test
    public void initAttachesPanelReadsConfigChecksUpgradeAndPostsEvent1() throws Exception {
        assertEquals(1, (int) game.events.get(0));
        assertEquals("初始化成功", game.eventData.get(0));
        SlidingViewController panel = BSSDK.getInstance().getSdkManager().getFloatWindow();
        // The panel's slide view must be a direct child of android.R.id.content, the activity's
        // content frame.
        assertSame(game.findViewById(android.R.id.content), panel.slideView.getParent());
        assertNotNull(panel.floatBall);
        assertEquals("10001", ConfigParser.getInstance().getAppId());
        // The upgrade check runs off the main thread, so the test polls the server until a
        // sdk_upgrade request arrives.
        waitFor(() -> !server.requests("sdk_upgrade").isEmpty());
    }

    @Test
    public void debugOffSilencesLogsAndReportsExceptions() {
        BSSDK.getInstance().debug(false);
        // try/finally restores debug mode, so a failing log call cannot leave later tests silent.
        try {
            LogUtils.info("quiet");
            LogUtils.logException(new Exception("boom"));
        } finally {
            BSSDK.getInstance().debug(true);
        }
        LogUtils.info("loud");
        LogUtils.logException(new Exception("printed"));
        StringBuilder logs = new StringBuilder();
        // ShadowLog keeps every logged line. Joining each tag, message and throwable message into
        // one string lets both checks search it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.append(item.tag).append(':').append(item.msg)
                    .append(item.throwable == null ? "" : item.throwable.getMessage()).append('\n');
        }
        // With debug off the info line is absent; with debug back on it appears under the BSSDK
        // tag.
        assertTrue(logs.toString(), logs.indexOf("quiet") < 0 && logs.indexOf("BSSDK:loud") >= 0);
        // With debug off, the exception shows up under ExceptionReporter as "reported" followed by
        // its message. With debug on, the exception never reaches this log.
        assertTrue(logs.toString(), logs.indexOf("ExceptionReporter:reportedboom") >= 0 && logs.indexOf("printed") < 0);
    }
}
