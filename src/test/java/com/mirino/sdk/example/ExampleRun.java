/*
 * Runs one scripted session against the server from SdkTestBase. The server's emulator login is
 * set to report a new account, and the game logs in and waits for event 4. It then opens the pay
 * dialog in BSSDKShowActivity, prints its amount and button text and closes it. Finally it logs
 * out and prints every event the game heard.
 */
package com.mirino.sdk.example;

import android.widget.TextView;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.activity.BSSDKShowActivity;

import org.junit.Test;

import stubserver.StubServer;

/**
 * The start: a game on an emulator whose host holds a logged-in account logs in, opens the pay
 * dialog and logs out. Run by the README command; prints the events the game received.
 */
public class ExampleRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        StubServer.Account account = newAccount();
        // emulatorLogin hands the account's token and guid to the login flow, so logging in needs
        // no screen.
        server.emulatorLogin(account.token, account.guid);
        System.out.println("example: stand-in server at " + server.origin());

        game.login();
        waitForEvent(4);
        System.out.println("example: logged in as " + account.name + ", isLogin=" + BSSDK.getInstance().isLogin());

        game.pay();
        BSSDKShowActivity shown = startNext(game, BSSDKShowActivity.class);
        // The pay button becomes enabled only once the dialog has finished loading, so the labels
        // are read after that.
        waitFor(() -> view(shown, "btn_pay_dialog_pay").isEnabled());
        System.out.println("example: the SDK shows the pay dialog: "
                + ((TextView) view(shown, "tv_pay_dialog_pay_money")).getText() + " / "
                + ((TextView) view(shown, "btn_pay_dialog_pay")).getText());
        click(shown, "iv_pay_dialog_close");

        game.logout();
        System.out.println("example: events received by the game: " + game.events);
    }
}
