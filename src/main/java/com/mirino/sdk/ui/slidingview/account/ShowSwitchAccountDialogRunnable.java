/*
 * Wraps UserCenterFragment.showSwitchAccountDialog as a Runnable so it can be handed to anything
 * that takes one; it holds the fragment until run.
 */
package com.mirino.sdk.ui.slidingview.account;

/**
 * Opens the owner's switch account dialog when the runnable is run.
 */
class ShowSwitchAccountDialogRunnable implements Runnable {

    final UserCenterFragment owner;

    ShowSwitchAccountDialogRunnable(UserCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showSwitchAccountDialog();
    }
}
