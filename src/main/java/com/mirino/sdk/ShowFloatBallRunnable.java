/*
 * Runnable that shows the float ball of the manager reached through its CheckTokenCallback.
 */
package com.mirino.sdk;

import com.mirino.sdk.ui.slidingview.SlideViewActivity;

class ShowFloatBallRunnable implements Runnable {

    final CheckTokenCallback checkTokenCallback;

    ShowFloatBallRunnable(CheckTokenCallback checkTokenCallback) {

        this.checkTokenCallback = checkTokenCallback;
    }

    @Override
    public void run() {

        // While the user centre is open the ball stays hidden; closing it shows the ball again.
        SlideViewActivity panel = SlideViewActivity.instance;
        // The isShowing test avoids a second show call, and a panel that still exists but is
        // finishing counts as closed.
        if (!checkTokenCallback.manager.floatWindow.floatBall.isShowing && (panel == null || panel.isFinishing())) {

            checkTokenCallback.manager.floatWindow.floatBall.show();
        }
    }
}
