/*
 * Drives the upgrade check that BSSDK.init starts. The server is told which version and APK bytes
 * to offer, init is run again, and the test waits for the check before pressing the dialog's
 * buttons. It then looks for the install intent, toasts or a reshown dialog. A static counter
 * tracks how many checks this class has started, so each wait targets the newest request. Every
 * test first awaits the check started when the game activity was created, and afterwards withdraws
 * the offer.
 */
package com.mirino.sdk.core;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkConstants;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.env.SdkEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check that init starts, its dialog, download and install. */
public class UpgradeTest extends SdkTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Counts the upgrade checks started in this class across all its tests. It is static because
     * JUnit makes a new instance for each test, while the server's request log keeps growing.
     */
    private static int checks;

    @Before
    public void settle() throws Exception {
        awaitChecks();
        // Downloading an upgrade needs writable external storage, so every test starts with it
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void noOffer() {
        // Resets the offer to version 0 with no package. That equals the installed version, so
        // later checks show no dialog.
        server.offerUpgrade(0, null);
    }

    /** Waits until every upgrade check started so far in this class has reached the server. */
    private void awaitChecks() throws Exception {
        // Incrementing before waiting means, for example, that the third check waits for at least
        // three sdk_upgrade requests, so an earlier request cannot satisfy it.
        int n = ++checks;
        waitFor(() -> server.requests("sdk_upgrade").size() >= n);
    }

    private AlertDialog offer(File apk) throws Exception {
        // Offering version 5, above the installed version 0, with this file's bytes as the package
        // makes init show the upgrade dialog.
        server.offerUpgrade(5, Files.readAllBytes(apk.toPath()));
        BSSDK.getInstance().init(game);
        awaitChecks();
        // The dialog appears only after the check's reply arrives off the main thread, so the test
        // polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void updateDownloadsAndOpensInstaller() throws Exception {
        // Serving the test's own APK makes the downloaded package's name match this app, which
        // lets it through to the installer.
        File ownApk = new File(game.getApplicationInfo().sourceDir);
        AlertDialog dialog = offer(ownApk);
        // The dialog message shows the size in megabytes with two decimals after the size label.
        assertTrue(shadowOf(dialog).getMessage().toString().matches("(?s).*大小:\\d+\\.\\d\\dMB.*"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Download and install happen off the main thread, so the test polls for the started
        // activity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI uses the app's provider authority. The saved file has the same length as
        // the served APK.
        assertEquals("com.mirino.sdk.provider", install.getData().getAuthority());
        File saved = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.mirino.sdk.apk");
        assertEquals(ownApk.length(), saved.length());
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download creates a notification channel named "sdk_update".
        assertNotNull(nm.getNotificationChannel("sdk_update"));
    }

    @Test
    public void foreignApkIsNotInstalled() throws Exception {
        // A minimal manifest for a different package is built into an APK with the aapt tool,
        // which must be on the PATH. A non-zero exit fails the test.
        File manifest = tmp.newFile("AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.other.game\"/>").getBytes("UTF-8"));
        File apk = new File(tmp.getRoot(), "other.apk");
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-F", apk.getPath())
                .inheritIO().start().waitFor());
        click(offer(apk), DialogInterface.BUTTON_POSITIVE);
        // The mismatched package name leads to a toast, and no installer is started.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void storageMissingOrDownloadFailedShowsDialogAgain() throws Exception {
        AlertDialog first = offer(new File(game.getApplicationInfo().sourceDir));
        // With storage removed before the click, the update stops with a toast and shows a new
        // dialog so the player can try again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(first, DialogInterface.BUTTON_POSITIVE);
        assertEquals("外存储器状态不可写入", ShadowToast.getTextOfLatestToast());
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Binding to port 0 and then closing the socket leaves a port with nothing listening on
        // it.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // setup runs while the property points at the dead port, so the SDK takes up that address.
        // The property is then restored for later tests, and the download fails to connect.
        System.setProperty("bssdk.server", "http://127.0.0.1:" + deadPort);
        SdkEnvironment.setup();
        System.setProperty("bssdk.server", server.origin());
        click(second, DialogInterface.BUTTON_POSITIVE);
        // The failure path shows a new dialog, so the test waits until the latest dialog is no
        // longer second.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != second);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void errorReplyIsNoPackageAndShowsDialogAgain() throws Exception {
        AlertDialog first = offer(new File(game.getApplicationInfo().sourceDir));
        server.offerUpgrade(0, null); // the APK is gone: its download answers 404
        click(first, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // After the failed download no installer is started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void signedQueryAndNoOfferNoDialog() throws Exception {
        // The newest check, at index checks - 1, holds the query to verify.
        Map<String, String> query = server.requests("sdk_upgrade").get(checks - 1);
        assertEquals("com.mirino.sdk", query.get("package_name"));
        assertEquals("0", query.get("version_code"));
        assertEquals(SdkConstants.REGION, query.get("partner"));
        // The signature is the MD5 of the three parameter names in alphabetical order followed by
        // the timestamp value. It is written as 32 lowercase hex digits, with leading zeros kept
        // by %032x.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("package_namepartnerversion_code" + query.get("timestamp")).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), query.get("signature"));
        // With no upgrade offered, running the pending main-looper work shows no dialog.
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // an offer of the installed version (0 under Robolectric) is no upgrade
        server.offerUpgrade(0, new byte[] {1});
        BSSDK.getInstance().init(game);
        awaitChecks();
        // The sleep gives the reply time to arrive, because an absent dialog is the only sign that
        // no upgrade was found.
        Thread.sleep(300);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
