package com.mirino.sdk;

class PostDelayTask implements Runnable {

    final CheckTokenCallback checkTokenCallback;

    PostDelayTask(CheckTokenCallback checkTokenCallback) {

        this.checkTokenCallback = checkTokenCallback;
    }

    @Override
    public void run() {

        if (!checkTokenCallback.manager.floatWindow.floatBall.isShowing) {

            checkTokenCallback.manager.floatWindow.floatBall.show();
        }
    }
}
