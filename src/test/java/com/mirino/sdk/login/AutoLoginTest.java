/*
 * Checks the automatic path of BSSDK.login. The server's emulator endpoint may report a token and
 * guid, which the SDK then checks through check_token.html. Success posts 4 and shows the float
 * ball, while rejection posts 5 and opens the login screen. With no account at all, the login
 * screen opens without any token check. With auto login off, only the saved token is checked and
 * no /sdk_userinfo request is made.
 */
package com.mirino.sdk.login;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BSSDK.login asks the emulator host, then checks the token. */
public class AutoLoginTest extends SdkTestBase {

    @Test
    public void emulatorAccountLogsInAndShowsBall() throws Exception {
        StubServer.Account account = newAccount();
        server.emulatorLogin(account.token, account.guid);
        game.login();
        waitForEvent(4);
        assertEquals(account.name, AccountUtils.getUserName());
        assertTrue(SharedPrefUtils.getBoolean("bs_login_flag"));
        // The float ball appears after a delay, so the main looper is advanced two seconds before
        // checking it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(BSSDK.getInstance().getSdkManager().getFloatWindow().floatBall.isShowing);
        assertTrue(BSSDK.getInstance().isLogin());
        // A successful automatic login starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void rejectedTokenClearsAccountAndOpensLoginScreen() throws Exception {
        StubServer.Account account = newAccount();
        // The account's own guid is paired with a token the server rejects.
        server.emulatorLogin("expired", account.guid);
        game.login();
        waitForEvent(5);
        assertFalse(BSSDK.getInstance().isLogin());
        // The started activity carries "what" set to BSSDKShowActivity.LOGIN.
        assertEquals(BSSDKShowActivity.LOGIN, shadowOf(game).getNextStartedActivity().getIntExtra("what", 0));
    }

    @Test
    public void noEmulatorAndNoTokenOpensLoginScreen() throws Exception {
        // Counting check_token requests before login lets the test show that none was sent.
        int checks = server.requests("check_token.html").size();
        game.login();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        BSSDKShowActivity show = startNext(game, BSSDKShowActivity.class);
        // Looking up the view pager confirms the login screen's layout was inflated.
        view(show, "vs_bs_viewpager");
        show.finish();
        // Reading with a default of true shows the login flag was written as false.
        assertFalse(SharedPrefUtils.getBooleanWithDefault("bs_login_flag", true));
        assertEquals(checks, server.requests("check_token.html").size());
    }

    @Test
    public void autoLoginOffChecksTheSavedTokenOnly() throws Exception {
        StubServer.Account account = loggedInAccount();
        SharedPrefUtils.putBoolean("bs_auto_login", false);
        // The same /sdk_userinfo count before and after login shows the login skipped that
        // request.
        int asked = server.requests("/sdk_userinfo").size();
        game.login();
        waitForEvent(4);
        assertEquals(asked, server.requests("/sdk_userinfo").size());
        List<Map<String, String>> checks = server.requests("check_token.html");
        // The last token check carries the saved account's guid.
        assertEquals(account.guid, checks.get(checks.size() - 1).get("bs_guid"));
    }
}
