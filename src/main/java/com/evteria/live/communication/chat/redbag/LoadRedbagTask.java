/*
 * Fetches the list of receivers for a red packet off the main thread and then fills the receive
 * screen's adapter. A loading dialog is shown before the fetch and dismissed afterwards. Before
 * the fetch, the adapter gets the packet title. After the fetch, it gets the formatted own amount,
 * the show state and the records.
 */
package com.evteria.live.communication.chat.redbag;

import android.os.AsyncTask;

import com.evteria.live.common.view.LoadingDialog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagRecord;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

class LoadRedbagTask extends AsyncTask<Void, Void, List<RedBagRecord>> {
    final RedbagReceiveActivity activity;
    LoadingDialog loadingDialog;

    LoadRedbagTask(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<RedBagRecord> doInBackground(Void... voids) {
        // Runs on a worker thread, so activity.getReceiverList() must not touch views.
        return loadRedbagList(voids);
    }

    @Override
    protected void onPostExecute(List<RedBagRecord> redbagRecords) {
        showRedbagList(redbagRecords);
    }

    protected List<RedBagRecord> loadRedbagList(Void... params) {
        // The varargs are unused; the list comes only from the activity.
        return activity.getReceiverList();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is not shown on a closing activity, which leaves loadingDialog null for the
        // later dismiss check.
        if (!activity.isFinishing()) {
            loadingDialog = LoadingDialog.showLoading(activity, activity.getString(R.string.redbag_loading));
        }
        activity.adapter.setRedPackageInfo(activity.getRedbagTitle());
    }

    protected void showRedbagList(List<RedBagRecord> redBagRecords) {
        // Runs on the main thread via onPostExecute, so the adapter can be updated directly.
        super.onPostExecute(redBagRecords);
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
        // myAmount is in hundredths, so 1234 becomes 12.34 and is shown as "12.34"; zero or a
        // negative value hides the amount.
        if (activity.myAmount > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            activity.adapter.setAmount(df.format(new BigDecimal(activity.myAmount / 100.0)));
            activity.updateAdapterShowState(true);
        } else {
            activity.updateAdapterShowState(false);
        }

        // The records replace the adapter's list as given, including a null result.
        activity.adapter.setPackageList(redBagRecords);
        activity.adapter.notifyDataSetChanged();
    }
}
