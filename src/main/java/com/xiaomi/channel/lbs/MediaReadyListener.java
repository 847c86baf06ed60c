package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks of {@link NearbyChooseSignatureActivity}: the chosen signature goes back to the
 * caller under {@link NearbyChooseSignatureActivity#EXTRA_RESULT} and the list closes.
 */
class MediaReadyListener implements AdapterView.OnItemClickListener {
    private final NearbyChooseSignatureActivity activity;

    MediaReadyListener(NearbyChooseSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra(NearbyChooseSignatureActivity.EXTRA_RESULT, activity.signatureItems[position]);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
