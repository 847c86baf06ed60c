package com.xiaomi.channel.namecard.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;

import java.util.ArrayList;
import java.util.List;

/** Loads the buddy's latest wall posts (WallUtils, as PersonalWallListActivity pages them). */
public class WallPresenter {
    private static final int PAGE_SIZE = 20;
    private final WallFragment fragment;
    public final WallPhotoHelper photoHelper;

    WallPresenter(WallFragment fragment) {
        this.fragment = fragment;
        this.photoHelper = new WallPhotoHelper(fragment, this);
    }

    void load() {
        final Activity activity = fragment.getActivity();
        final String account = fragment.getAccount();
        if (activity == null || TextUtils.isEmpty(account)) {
            return;
        }
        final ArrayList<String> uuids = new ArrayList<String>();
        uuids.add(JIDUtils.getUuid(account));
        AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, List<WallItemData>>() {
            @Override
            protected List<WallItemData> doInBackground(Void... params) {
                return WallUtils.pullWallMsgByAccounts(uuids, Long.MAX_VALUE, PAGE_SIZE, activity,
                        new ArrayList<Integer>());
            }

            @Override
            protected void onPostExecute(List<WallItemData> result) {
                if (result == null || fragment.getAdapter() == null || activity.isFinishing()) {
                    return;
                }
                fragment.getAdapter().clear();
                for (WallItemData item : result) {
                    if (!TextUtils.isEmpty(item.content)) {
                        fragment.getAdapter().add(item.content);
                    }
                }
                fragment.getAdapter().notifyDataSetChanged();
            }
        }, new Void[0]);
    }
}
