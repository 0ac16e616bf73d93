package com.mirino.sdk;

import com.mirino.sdk.activity.BSSDKShowActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginSmokeTest extends SdkTestBase {

    @Test
    public void loginWithoutAccountOpensLoginScreen() throws Exception {
        assertTrue(game.events.contains(1));
        game.login();
        waitFor(() -> shadowOfNext());
        BSSDKShowActivity show = startNext(game, BSSDKShowActivity.class);
        view(show, "iv_bs_login_close");
    }

    private boolean shadowOfNext() {
        return org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null;
    }
}
