/*
 * Runnable that calls the owner fragment's onShowContent on whichever thread executes it.
 */
package com.mirino.sdk.ui.slidingview.account;

class DelayedRefreshRunnable implements Runnable {

    final UserCenterFragment owner;

    DelayedRefreshRunnable(UserCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onShowContent();
    }
}
