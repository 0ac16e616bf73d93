package com.mirino.sdk;

class PostDelayTask implements Runnable {

    final CheckTokenCallback checkTokenCallback;

    PostDelayTask(CheckTokenCallback checkTokenCallback) {

        this.checkTokenCallback = checkTokenCallback;
    }

    @Override
    public void run() {

        if (!checkTokenCallback.manager.floatWindow.floatView.isShowing) {

            checkTokenCallback.manager.floatWindow.floatView.show();
        }
    }
}
