/*
 * Exercises the user-centre pages of the slide panel against the stub server. Each test opens the
 * centre as a logged-in account and fills one page's fields. It checks the client-side refusals
 * first (toasts and disabled confirm buttons that send no request), then checks the change stored
 * on the stub account. A successful confirm returns the panel to its main page, which waitForPage
 * detects through the nickname row.
 */
package com.mirino.sdk.usercenter;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nickname and first password, bind or change phone, change password, real name. */
public class AccountPagesTest extends CenterTestBase {

    @Test
    public void guestSetsNameAndFirstPassword() throws Exception {
        StubServer.Account guest = guest();
        SlideViewActivity center = openCenter(guest);
        // A guest's nickname row has a state-list background, meaning it reacts when pressed.
        assertTrue(view(center, "ll_user_center_nickname").getBackground() instanceof StateListDrawable);
        click(center, "ll_user_center_nickname");
        assertEquals(guest.name, text(center, "et_nick_name"));
        // The request count taken here proves that the two refusals below never reach the server.
        int sent = server.requests("modifyUserNamePwd.html").size();
        click(center, "btn_nick_name_confirm");
        assertEquals("请修改用户名", ShadowToast.getTextOfLatestToast());
        type(center, "et_nick_name", "renamed_" + guest.guid);
        click(center, "btn_nick_name_confirm");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("modifyUserNamePwd.html").size());
        type(center, "et_user_password", "first1");
        click(center, "btn_nick_name_confirm");
        waitForPage(center, "ll_user_center_nickname");
        assertEquals("renamed_" + guest.guid, guest.name);
        waitFor(() -> guest.name.equals(text(center, "tv_user_center_nickname")));
        // The password is sent as an MD5 hex digest; case is ignored because the digest's letter
        // case may differ.
        assertTrue(Md5Utils.md5("first1").equalsIgnoreCase(last("modifyUserNamePwd.html").get("userPwd")));
    }

    @Test
    public void bindPhoneThenRowReadsChange() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_bind_or_change_phone");
        // Putting the guid inside the number keeps the phone unique for each account created.
        String phone = "137" + account.guid + "00";
        type(center, "et_bind_phone_phone", phone);
        sendCode(center, "et_bind_phone_phone", "btn_bind_phone_auth_code", "et_bind_phone_code");
        String code = text(center, "et_bind_phone_code");
        // Picks whichever of 0000 and 1111 differs from the real code, so the server is sure to
        // reject it.
        type(center, "et_bind_phone_code", code.equals("0000") ? "1111" : "0000");
        click(center, "btn_bind_phone_confirm");
        waitFor(() -> "Wrong verification code".equals(toast()));
        // Going back and reopening the page clears the fields, so both the phone and the real code
        // are typed again.
        click(center, "tv_bind_phone_back");
        click(center, "ll_user_center_bind_or_change_phone");
        type(center, "et_bind_phone_phone", phone);
        type(center, "et_bind_phone_code", code);
        click(center, "btn_bind_phone_confirm");
        waitForPage(center, "ll_user_center_nickname");
        assertEquals(phone, account.phone);
        // Once a phone is bound, the row switches its label from bind to change.
        assertEquals("修改手机号", text(center, "tv_user_center_bind_or_change_phone"));
    }

    @Test
    public void changePhoneNeedsCodeAndPassword() throws Exception {
        // An account that already has a phone opens the change-phone page from the same row.
        SlideViewActivity center = openCenter(server.createAccount("phone_owner", "secret1", "13912345678"));
        click(center, "ll_user_center_bind_or_change_phone");
        type(center, "et_change_phone_phone", "13612345678");
        sendCode(center, "et_change_phone_phone", "btn_change_phone_auth_code", "et_change_phone_code");
        // A valid code alone leaves confirm disabled until the account password is also entered.
        assertFalse(view(center, "btn_change_phone_confirm").isEnabled());
        type(center, "et_change_phone_password", "secret1");
        click(center, "btn_change_phone_confirm");
        waitForPage(center, "ll_user_center_nickname");
        assertEquals("13612345678", account.phone);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_change_password");
        type(center, "et_change_password_old", "wrong1");
        type(center, "et_change_password_new", "newpass1");
        // Confirm stays disabled until the new password has been typed twice.
        assertFalse(view(center, "btn_change_password_confirm").isEnabled());
        type(center, "et_change_password_new_again", "newpass1");
        click(center, "btn_change_password_confirm");
        waitFor(() -> "Wrong old password".equals(toast()));
        // Only the old password is retyped, because the new-password fields keep their values
        // after the server refuses.
        type(center, "et_change_password_old", "secret1");
        click(center, "btn_change_password_confirm");
        waitForPage(center, "ll_user_center_nickname");
        assertEquals("Password changed", toast());
    }

    @Test
    public void realNameCheckThenShownReadOnly() throws Exception {
        SlideViewActivity center = openCenter();
        click(center, "ll_user_center_name_authentication");
        type(center, "et_name_authentication_name", "Li Lei");
        type(center, "et_name_authentication_cardnum", "11010519491231002");
        // A 17-character card number keeps confirm disabled, and adding the final check character
        // enables it.
        assertFalse(view(center, "btn_name_authentication_confirm").isEnabled());
        type(center, "et_name_authentication_cardnum", "11010519491231002X");
        click(center, "btn_name_authentication_confirm");
        waitForPage(center, "ll_user_center_nickname");
        center.finish();
        later(1000);
        // A freshly opened centre loads the verified state from the server and shows the page
        // read-only, with the confirm button gone.
        SlideViewActivity again = openCenter(account);
        click(again, "ll_user_center_name_authentication");
        assertEquals("已认证", text(again, "tv_name_authentication_ischeck"));
        assertEquals(View.GONE, view(again, "btn_name_authentication_confirm").getVisibility());
    }
}
