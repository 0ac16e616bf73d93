/*
 * Checks BSSDK.logout and BSSDK.exit through the game activity. Logout must clear the saved user,
 * pop the fragment back stack, turn auto login off and rebuild the float panel. Exit shows a
 * dialog: its confirm button rebuilds the panel and posts 15, and its cancel button posts 16.
 * panel() looks up the current SlidingViewController on every call because both actions replace
 * its slide view.
 */
package com.mirino.sdk.core;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.widget.BSSlideView;
import com.mirino.sdk.widget.SlidingViewController;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** BSSDK.logout and BSSDK.exit. */
public class LogoutExitTest extends SdkTestBase {

    private SlidingViewController panel() {
        return BSSDK.getInstance().getSdkManager().getFloatWindow();
    }

    @Test
    public void logoutClearsUserAndRebuildsBall() throws Exception {
        loggedInAccount();
        assertTrue(BSSDK.getInstance().isLogin());
        BSSlideView oldSlide = panel().slideView;
        // A fragment pushed on the back stack lets the test check that logout pops it.
        game.getFragmentManager().beginTransaction().add(new Fragment(), "panel").addToBackStack("panel").commit();
        game.getFragmentManager().executePendingTransactions();
        game.logout();
        assertEquals(0, game.getFragmentManager().getBackStackEntryCount());
        assertFalse(BSSDK.getInstance().isLogin());
        // After logout the saved guid reads as an empty string, not null.
        assertEquals("", AccountUtils.getGuid());
        // Reading with a default of true shows the flag was actually written as false, not merely
        // left missing.
        assertFalse(SharedPrefUtils.getBooleanWithDefault("bs_auto_login", true));
        // A new slide view object replaces the old one and is attached to the content frame again.
        assertNotSame(oldSlide, panel().slideView);
        assertSame(game.findViewById(android.R.id.content), panel().slideView.getParent());
        assertNotNull(panel().floatBall);
        // Only init's 1 and logout's 13 are posted; logging out a logged-in account posts nothing
        // more.
        assertEquals(Arrays.asList(1, 13), game.events);
    }

    @Test
    public void exitConfirmRebuildsPanelAndPosts15CancelPosts16() throws Exception {
        BSSlideView oldSlide = panel().slideView;
        game.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the main looper so the work posted by the click finishes before the checks.
        idle();
        assertEquals(Arrays.asList(1, 15), game.events);
        // Rebuilding the panel detaches the old slide view from its parent.
        assertNull(oldSlide.getParent());
        assertSame(game.findViewById(android.R.id.content), panel().slideView.getParent());

        game.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(1, 15, 16), game.events);
        // Cancelling dismisses the dialog without posting 15.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
