/*
 * Drives the login screen, BSSDKShowActivity, through its views as a player would: account login,
 * phone login with SMS codes, registration, the agreement link, password reset, guest login and
 * binding a phone to a saved guest. openLogin calls login and builds the started intent into a
 * live activity. Tests then type into and click views by resource name and read the codes the
 * server recorded. The Before step clears FragmentStack so no page from an earlier screen is
 * reused, and the After step finishes and destroys any screen still open.
 */
package com.mirino.sdk.login;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.SdkTestBase;
import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.activity.BSSDKWebViewActivity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.FragmentStack;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen (1050) and its pages, driven as a player would. */
public class LoginScreenTest extends SdkTestBase {
    /**
     * screen stays null until openLogin runs. Tests that destroy the screen themselves set it back
     * to null, so closeScreen skips it.
     */
    private ActivityController<BSSDKShowActivity> screen;
    private BSSDKShowActivity show;

    /** Pages of screens that earlier tests left open would be reused by the tab adapter. */
    @Before
    public void forgetOldPages() {
        FragmentStack.getInstance().getFragments().clear();
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            show.finish();
            screen.destroy();
        }
    }

    private void openLogin() throws Exception {
        game.login();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The intent that login started is built into a real BSSDKShowActivity, and setup takes it
        // through create, start and resume.
        screen = Robolectric.buildActivity(BSSDKShowActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        show = screen.get();
        idle();
    }

    /** Clicks, then lets the page's fragment transition run. */
    private void open(String name) {
        click(show, name);
        // Half a second of main-looper time lets the fragment transition finish before the next
        // view lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The SDK's toasts use a custom view, so the text is read from its tv_toast_custom view.
        // The method returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView()
                .findViewById(ResourceUtils.getIdId(show, "tv_toast_custom"))).getText().toString();
    }

    /**
     * Types the phone number and presses the send button, which must be enabled. It then waits
     * until the server has a code that differs from the one recorded before, so a leftover code
     * from an earlier test does not count. The button must then turn disabled, and the new code is
     * typed into the code field.
     */
    private void sendCode(String phoneField, String button, String codeField, String phone) throws Exception {
        type(show, phoneField, phone);
        assertTrue(view(show, button).isEnabled());
        String before = server.lastSmsCode(phone);
        click(show, button);
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before));
        waitFor(() -> !view(show, button).isEnabled());
        type(show, codeField, server.lastSmsCode(phone));
    }

    @Test
    public void closingTheScreenWithItsTwoTabsPostsEvent6() throws Exception {
        openLogin();
        ViewPager pager = view(show, "vs_bs_viewpager");
        assertEquals(2, pager.getAdapter().getCount());
        // The tab strip's first child holds one view per tab, two in this case.
        assertEquals(2, ((ViewGroup) ((ViewGroup) view(show, "psts_bs_tab_layout")).getChildAt(0)).getChildCount());
        click(show, "iv_bs_login_close");
        assertTrue(show.isFinishing());
        // The screen is destroyed here and screen set to null, so closeScreen does not finish it
        // again.
        screen.destroy();
        screen = null;
        // Closing the screen posts event 6 to the game.
        assertTrue(game.events.contains(6));
    }

    @Test
    public void accountLoginSavesAccountAndCloses() throws Exception {
        StubServer.Account account = newAccount();
        openLogin();
        type(show, "et_login_account", account.name);
        type(show, "et_login_password", "secret1");
        click(show, "btn_login_goto");
        waitForEvent(4);
        assertEquals(account.guid, AccountUtils.getGuid());
        assertTrue(BSSDK.getInstance().getSdkManager().getFloatWindow().floatBall.isShowing);
        assertTrue(show.isFinishing());
    }

    @Test
    public void accountLoginRules() throws Exception {
        StubServer.Account account = newAccount();
        openLogin();
        // With "abc" as the account the login button stays disabled; the real account name with a
        // password enables it.
        type(show, "et_login_account", "abc");
        type(show, "et_login_password", "secret1");
        assertFalse(view(show, "btn_login_goto").isEnabled());
        type(show, "et_login_account", account.name);
        type(show, "et_login_password", "wrong12");
        assertTrue(view(show, "btn_login_goto").isEnabled());
        // The password-state icon switches the field to visible text.
        click(show, "iv_login_password_state");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(show, "et_login_password")).getInputType());
        click(show, "btn_login_goto");
        waitForEvent(5);
        // The server's refusal reaches the player through the custom toast, posts 5, and leaves
        // the screen open.
        assertEquals("Wrong password", toast());
        assertFalse(show.isFinishing());
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        StubServer.Account account = server.createAccount("phoneuser1", "secret1", "13900000001");
        openLogin();
        open("btn_login_phone_goto");
        // "player_01" is not a phone number, so the code button stays disabled.
        type(show, "et_phone_login_account", "player_01");
        assertFalse(view(show, "btn_phone_login_auth_code").isEnabled());
        sendCode("et_phone_login_account", "btn_phone_login_auth_code", "et_phone_login_auth_code", account.phone);
        click(show, "btn_phone_login_goto");
        waitForEvent(4);
        assertEquals(account.name, AccountUtils.getUserName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void phoneLoginWithWrongCodeIsRefused() throws Exception {
        openLogin();
        open("btn_login_phone_goto");
        sendCode("et_phone_login_account", "btn_phone_login_auth_code", "et_phone_login_auth_code", "13900000002");
        String code = server.lastSmsCode("13900000002");
        // Types a code that is sure to differ from the one sent: "1111" if the real code is
        // "0000", otherwise "0000".
        type(show, "et_phone_login_auth_code", code.equals("0000") ? "1111" : "0000");
        click(show, "btn_phone_login_goto");
        waitForEvent(5);
        assertEquals("Wrong verification code", toast());
        assertFalse(show.isFinishing());
    }

    @Test
    public void registerNeedsTheAgreementAndReturnsToLoginTab() throws Exception {
        openLogin();
        ViewPager pager = view(show, "vs_bs_viewpager");
        ((ViewGroup) ((ViewGroup) view(show, "psts_bs_tab_layout")).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        type(show, "et_refister_account", "newplayer1");
        type(show, "et_refister_password", "secret1");
        sendCode("et_refister_phone", "btn_refister_auth_code", "et_refister_auth_code", "13900000003");
        // With the agreement box unticked, registering only shows the agreement-request toast.
        click(show, "btn_refister_togo");
        assertEquals(show.getString(ResourceUtils.getStringId(show, "bssdk_user_agreement_request")), toast());
        click(show, "cv_refister_login_state");
        click(show, "btn_refister_togo");
        waitFor(() -> "newplayer1".equals(AccountUtils.getUserName()));
        assertEquals("Registration successful", toast());
        // After registering, the form is cleared, the pager returns to the login tab, and the
        // server has stored the phone number.
        assertEquals("", ((EditText) view(show, "et_refister_account")).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("13900000003", server.account("newplayer1").phone);
    }

    @Test
    public void agreementLinkOpensTheWebPage() throws Exception {
        openLogin();
        click(show, "tv_refister_user_agreement");
        Intent intent = shadowOf(show).getNextStartedActivity();
        assertEquals(BSSDKWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The web activity receives a url that ends with the agreement page.
        assertTrue(intent.getStringExtra("url").endsWith("/user_agreement.html"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        StubServer.Account account = server.createAccount("forgetful1", "secret1", "13900000004");
        openLogin();
        open("tv_login_forget_password");
        sendCode("et_forget_password_phone", "btn_forget_password_auth_code", "et_forget_password_auth_code", account.phone);
        type(show, "et_forget_password", "newpass1");
        type(show, "et_forget_password_again", "newpass1");
        click(show, "btn_forget_password_goto");
        waitFor(() -> "Password changed".equals(toast()));
        // The extra half second lets the forgot-password fragment pop, after which the login
        // fields are on screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(show.getFragmentManager().findFragmentByTag("ForgotPasswordFragment"));
        type(show, "et_login_account", account.name);
        type(show, "et_login_password", "newpass1");
        click(show, "btn_login_goto");
        waitForEvent(4);
    }

    @Test
    public void guestLoginShowsSavesAndSendsTheAccount() throws Exception {
        // No emulator account is reported, so nothing logs in automatically.
        server.emulatorLogin(null, null);
        File sd = Environment.getExternalStorageDirectory();
        // Each of these folders is later expected to hold exactly one PNG, so they are created
        // first.
        File[] folders = {new File(sd, "DCIM/Camera"), new File(sd, "Pictures"), sd};
        for (File folder : folders) {
            folder.mkdirs();
        }
        openLogin();
        click(show, "btn_login_as_guest");
        // The first guest click only asks for the storage permission. The second click, after the
        // permission is granted, performs the guest login.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(show).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("btn_login_as_guest");
        waitForEvent(4);
        // The new guest account is looked up on the server by the guid the SDK saved.
        StubServer.Account guest = server.account(AccountUtils.getGuid());
        assertText(guest.name, show, "tv_login_account_gen");
        // The generated name and password are shown on screen and saved under id_gen and pass_gen.
        assertEquals(guest.name, SharedPrefUtils.getString("id_gen"));
        String password = ((TextView) view(show, "tv_login_password_gen")).getText().toString();
        assertEquals(password, SharedPrefUtils.getString("pass_gen"));
        // The first press of the skip button leaves the screen open. After a second, an image has
        // been written to each folder, the credentials have been sent to the server, and a warning
        // is shown. The second press closes the screen.
        click(show, "btn_not_set_login_phone");
        assertFalse(show.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (File folder : folders) {
            assertEquals(1, folder.listFiles((dir, name) -> name.endsWith(".png")).length);
        }
        // The latest saved-account request carries the same name and password that were shown.
        Map<String, String> sent = server.savedAccounts().get(server.savedAccounts().size() - 1);
        assertEquals(guest.name + "/" + password, sent.get("id") + "/" + sent.get("pass"));
        assertFalse(((TextView) view(show, "tv_warning")).getText().toString().isEmpty());
        click(show, "btn_not_set_login_phone");
        assertTrue(show.isFinishing());

        screen.destroy();
        // After logout, a second guest login reuses the saved guest. The test waits for a second
        // event 4, and the logged-in name must equal id_gen.
        game.logout();
        openLogin();
        open("btn_login_as_guest");
        waitFor(() -> game.events.lastIndexOf(4) > game.events.indexOf(4));
        assertEquals(AccountUtils.getUserName(), SharedPrefUtils.getString("id_gen"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(show, "btn_not_set_login_phone");
        assertTrue(show.isFinishing());
    }

    /** Opens the login screen with a logged-in account saved as this device's guest. */
    private StubServer.Account savedGuest() throws Exception {
        // Granting the permission up front lets the guest button log in without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openLogin();
        StubServer.Account guest = loggedInAccount();
        // The logged-in account's name is saved as the guest credentials, so the guest button uses
        // that account instead of creating a new one.
        SharedPrefUtils.putString("id_gen", guest.name);
        SharedPrefUtils.putString("pass_gen", "secret1");
        return guest;
    }

    @Test
    public void savedGuestEntersTheGameAtOnce() throws Exception {
        savedGuest();
        open("btn_login_as_guest");
        click(show, "btn_not_set_login_phone");
        assertTrue(show.isFinishing());
    }

    @Test
    public void savedGuestIsReusedAndBindsAPhone() throws Exception {
        StubServer.Account guest = savedGuest();
        // Counting register.html requests before and after shows that no new account is created.
        int registers = server.requests("register.html").size();
        open("btn_login_as_guest");
        assertText(guest.name, show, "tv_login_account_gen");
        open("btn_set_login_phone");
        sendCode("et_bind_phone_account", "btn_bind_phone_auth_code", "et_bind_phone_auth_code", "13900000005");
        click(show, "btn_bind_phone_done");
        waitFor(() -> show.isFinishing());
        // The server's record for the guest now carries the bound phone number.
        assertEquals("13900000005", guest.phone);
        assertEquals(registers, server.requests("register.html").size());
    }
}
