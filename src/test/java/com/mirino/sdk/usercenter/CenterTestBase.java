package com.mirino.sdk.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Opens the user centre as a player does: log in, tap the floating ball. */
abstract class CenterTestBase extends SdkTestBase {
    StubServer.Account account;

    /** Logs account in through BSSDK.login (token check) and returns the ball. */
    View logIn(StubServer.Account a) throws Exception {
        account = a;
        server.emulatorLogin(a.token, a.guid);
        game.login();
        waitForEvent(4);
        return ball(game);
    }

    /** The floating ball: the last view the SDK put on the activity's decor view. */
    static View ball(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    /** Logs a new account in, taps the ball and waits for userInfo.html to fill the panel. */
    SlideViewActivity openCenter() throws Exception {
        return openCenter(newAccount());
    }

    SlideViewActivity openCenter(StubServer.Account a) throws Exception {
        logIn(a).performClick();
        final SlideViewActivity center = startNext(game, SlideViewActivity.class);
        later(100);
        waitFor(() -> a.guid.equals(text(center, "tv_user_center_userid")));
        return center;
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /** The text of the last custom toast the SDK showed. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        return ((TextView) v.findViewById(ResourceUtils.getIdId(v.getContext(), "tv_toast_custom"))).getText().toString();
    }

    static int id(Context context, String name) {
        return ResourceUtils.getIdId(context, name);
    }

    /** A guest account, made as the guest button makes one (register_type 3). */
    static StubServer.Account guest() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("register_type", "3");
        String json = HttpClient.getInstance().url(server.origin() + "/ucentersdk/register.html").params(params).execute();
        return server.account(new JSONObject(json).getJSONObject("result").getString("bs_guid"));
    }

    /** A registered account with a phone number of its own. */
    StubServer.Account withPhone() {
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        return server.createAccount("phone" + phone, "secret1", phone);
    }

    /** Fills the SMS code the server sent to the phone typed in phoneField, after tapping codeButton. */
    static void sendCode(Activity activity, String phoneField, String codeButton, String codeField) throws Exception {
        String phone = text(activity, phoneField);
        click(activity, codeButton);
        waitFor(() -> server.lastSmsCode(phone) != null && !view(activity, codeButton).isEnabled());
        type(activity, codeField, server.lastSmsCode(phone));
    }

    /** The view of the page on top of the panel. */
    static View page(Activity center) {
        return center.getFragmentManager().findFragmentById(id(center, "fl_slidingview_parent")).getView();
    }

    /** Waits until the page with this view is the one on top again. */
    static void waitForPage(Activity center, String name) throws Exception {
        waitFor(() -> page(center).findViewById(id(center, name)) != null);
    }
}
