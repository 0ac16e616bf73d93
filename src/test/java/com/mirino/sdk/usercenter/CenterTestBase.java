/*
 * Shared harness for user-centre tests. It logs an account in as a player would, taps the floating
 * ball to start SlideViewActivity, and waits until the panel shows the account's guid. logIn
 * stores the account that tests later read back after server changes, and the emulator flag
 * chooses between the emulator-host login and the saved-token login. Other helpers read views by
 * resource name, read the custom toast, create guest accounts and paid orders directly through
 * HttpClient, and wait for a page to reach the top of the panel's fragment container.
 */
package com.mirino.sdk.usercenter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Opens the user centre as a player does: log in through BSSDK.login, tap the floating ball. */
abstract class CenterTestBase extends SdkTestBase {
    /**
     * Set by logIn. This is the same stub object the server updates, so tests assert on its phone
     * and name after a change.
     */
    StubServer.Account account;
    /** Whether the emulator host holds the account (recharges are then paid by QR code). */
    boolean emulator = true;

    /** Logs a in through the emulator host or the saved token; returns the ball. */
    View logIn(StubServer.Account a) throws Exception {
        account = a;
        if (emulator) {
            // The emulator path hands the token and guid to the stub host; the other path saves
            // them locally for the SDK to pick up at login.
            server.emulatorLogin(a.token, a.guid);
        } else {
            AccountUtils.saveUserInfo(a.token, a.guid, a.name);
        }
        game.login();
        // Waits for event 4 so that the ball is on the decor view before it is fetched.
        waitForEvent(4);
        return ball(game);
    }

    /** The floating ball: the last view on the activity's decor view. */
    static View ball(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Relies on the ball being the last child added; if the decor view has no children,
        // getChildAt(-1) returns null.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    SlideViewActivity openCenter() throws Exception {
        return openCenter(newAccount());
    }

    /** Logs a in, taps the ball, waits for userInfo.html to fill the panel. */
    SlideViewActivity openCenter(StubServer.Account a) throws Exception {
        logIn(a).performClick();
        SlideViewActivity center = startNext(game, SlideViewActivity.class);
        later(100);
        // The userid view holds the guid only after the user-info answer has arrived, so this wait
        // marks the panel as filled.
        waitFor(() -> a.guid.equals(text(center, "tv_user_center_userid")));
        return center;
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    static String text(View root, String name) {
        return ((TextView) root.findViewById(id(root, name))).getText().toString();
    }

    static int id(View view, String name) {
        return ResourceUtils.getIdId(view.getContext(), name);
    }

    /** The text of the SDK's last custom toast. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, which lets waitFor keep polling rather
        // than throw.
        return toast == null ? null : text(toast.getView(), "tv_toast_custom");
    }

    /** A guest account, made as the guest button makes one. */
    static StubServer.Account guest() throws Exception {
        String json = HttpClient.getInstance().url(server.origin() + "/ucentersdk/register.html")
                .params(Collections.singletonMap("register_type", "3")).execute();
        // The guid comes from result.bs_guid in the register answer and is used to look up the
        // stub's own account object.
        return server.account(new JSONObject(json).getJSONObject("result").getString("bs_guid"));
    }

    /** Makes count orders for a through the server at path (keyValues its parameters) and marks each paid. */
    static void paidOrders(StubServer.Account a, String path, int count, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("token", a.token);
        params.put("guid", a.guid);
        for (int i = 0; i < keyValues.length; i += 2) {
            // keyValues is read in key-value pairs, so an odd length throws
            // ArrayIndexOutOfBoundsException.
            params.put(keyValues[i], keyValues[i + 1]);
        }
        for (int i = 0; i < count; i++) {
            HttpClient.getInstance().url(server.origin() + "/ordersdk/" + path).params(params).execute();
            // Each order is marked paid straight after it is created, because lastOrderNo only
            // refers to the newest order.
            server.markPaid(server.lastOrderNo());
        }
    }

    /** Taps codeButton and types the code the server sent to the phone in phoneField. */
    static void sendCode(Activity activity, String phoneField, String codeButton, String codeField) throws Exception {
        String phone = text(activity, phoneField);
        click(activity, codeButton);
        // Waits both for the server to record the code and for the code button to become disabled,
        // so the send has finished before the code is typed.
        waitFor(() -> server.lastSmsCode(phone) != null && !view(activity, codeButton).isEnabled());
        type(activity, codeField, server.lastSmsCode(phone));
    }

    static Map<String, String> last(String path) {
        List<Map<String, String>> all = server.requests(path);
        // Throws IndexOutOfBoundsException when no request to path has been recorded.
        return all.get(all.size() - 1);
    }

    /** The view called name on the panel's top page, or null. */
    static <T extends View> T onTop(Activity center, String name) {
        // The top page is the fragment held in fl_slidingview_parent; if none is there, getView is
        // called on null and throws.
        View page = center.getFragmentManager().findFragmentById(ResourceUtils.getIdId(center, "fl_slidingview_parent")).getView();
        return page.findViewById(id(page, name));
    }

    static void waitForPage(Activity center, String name) throws Exception {
        waitFor(() -> onTop(center, name) != null);
    }
}
