/*
 * Loads the people of a district for a sort order off the UI thread and preloads them. Back on the
 * UI thread it hands the DistrictInfo to the listener's onSuccess, or a message to onError;
 * onStart is never called here.
 */
package com.xiaomi.channel.lbs;

import android.os.AsyncTask;
import android.util.Pair;

public class NearbyLoadingActivity$GetPoiWanderTask extends AsyncTask<Void, Integer, Pair<DistrictInfo, String>> {
        private final NearbyLoadingActivity$OnTaskStateListener<DistrictInfo> listener;
        private final long districtId;
        private final int sortOrder;

        /**
         * districtId arrives as a boxed Long and is unboxed into the field, so a null id throws.
         */
        public NearbyLoadingActivity$GetPoiWanderTask(NearbyLoadingActivity$OnTaskStateListener<DistrictInfo> l, Long districtId, int sortOrder) {
            this.districtId = districtId;
            this.listener = l;
            this.sortOrder = sortOrder;
        }

        @Override
        protected Pair<DistrictInfo, String> doInBackground(Void... params) {
            Pair<DistrictInfo, String> result = LbsUtils.getPoiWander(districtId, sortOrder);
            if (result != null && result.first != null && result.first.data != null) {
                LbsUtils.preloadUsers(result.first.data, 24);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Pair<DistrictInfo, String> u) {
            super.onPostExecute(u);
            deliverResult((Pair) u);
        }

        private void deliverResult(Pair<DistrictInfo, String> u) {
            // No pair, no DistrictInfo or no data is an error; no pair sends "", so the listener
            // falls back to its default text.
            if (u == null || u.first == null || u.first.data == null) {
                listener.onError(u == null ? "" : u.second);
                return;
            }

            listener.onSuccess(u.first);
        }
    }
