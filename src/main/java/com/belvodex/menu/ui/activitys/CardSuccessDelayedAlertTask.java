/*
 * Second step of the card-success alert: shows the follow-up message on the alert view of the
 * activity held by the task that posted it.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;

final class CardSuccessDelayedAlertTask implements Runnable {
    final CardSuccessAlertTask task;
    
    CardSuccessDelayedAlertTask(CardSuccessAlertTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.activity.cardAlertView.showResMessage(R.string.get_card_succeed_alert2);
    }
}
