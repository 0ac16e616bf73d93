package com.mirino.sdk;

import com.mirino.sdk.ui.slidingview.SlideViewActivity;

class PostDelayTask implements Runnable {

    final CheckTokenCallback checkTokenCallback;

    PostDelayTask(CheckTokenCallback checkTokenCallback) {

        this.checkTokenCallback = checkTokenCallback;
    }

    @Override
    public void run() {

        // While the user centre is open the ball stays hidden; closing it shows the ball again.
        SlideViewActivity panel = SlideViewActivity.instance;
        if (!checkTokenCallback.manager.floatWindow.floatBall.isShowing && (panel == null || panel.isFinishing())) {

            checkTokenCallback.manager.floatWindow.floatBall.show();
        }
    }
}
