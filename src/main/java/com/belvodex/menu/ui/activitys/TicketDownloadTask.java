/*
 * Fetches a share URL for a restaurant id and passes it as a ticket id to a ticket-download
 * activity in another app. A non-blocking dialog shows progress and errors.
 */
package com.belvodex.menu.ui.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class TicketDownloadTask extends BaseAsyncTask<String, Integer, String> {
    final RestaurantNewDetailActivity activity;

    TicketDownloadTask(RestaurantNewDetailActivity activity) {
        this.activity = activity;
    }

    private static String requestTicketId(String... mIds) {
        try {
            // Only the first id is used; any exception is printed and turns into null.
            return ServiceLocator.getCacheService().getRestaurantShareUrl(mIds[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestTicketId(params);
    }

    @Override
    protected void onPreExecute() {
        this.activity.noBlockDialog.showLoading(R.string.public_loading_msg_default);
    }

    @Override
    protected void onPostExecute(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent integration = new Intent();
            // The intent targets an explicit component in another app. Its extras carry the ticket
            // id, the current time in milliseconds as a bounce id, and the action to use for the
            // result.
            integration.setComponent(new ComponentName("com.sec.android.wallet",
                    "com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity"));
            integration.putExtra("TICKET_ID", result);
            integration.putExtra("BOUNCE_ID", "" + System.currentTimeMillis());
            integration.putExtra("RESULT_ACTION", "com.sample.partners.action.DOWNLOAD_TICKET_RESULT");
            this.activity.startActivity(integration);
            // The dialog is hidden only after the activity has been started; a null or empty URL
            // leaves it showing an error instead.
            this.activity.noBlockDialog.hide();
        } else {
            this.activity.noBlockDialog.showError(R.string.public_loading_msg_error);
        }
    }
}
