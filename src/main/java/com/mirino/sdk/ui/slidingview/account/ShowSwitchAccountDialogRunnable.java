package com.mirino.sdk.ui.slidingview.account;

/**
 * Opens the owner's switch account dialog when the runnable is run.
 */
class DelayedLoadRunnable implements Runnable {

    final UserCenterFragment owner;

    DelayedLoadRunnable(UserCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showSwitchAccountDialog();
    }
}
