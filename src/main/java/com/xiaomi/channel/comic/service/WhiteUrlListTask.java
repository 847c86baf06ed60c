package com.xiaomi.channel.comic.service;

import android.os.AsyncTask;

import com.base.log.MyLog;
import com.xiaomi.channel.comic.comicreader.webkit.HtmlUrlManager;
import com.xiaomi.channel.comic.utils.Constants;

import java.util.ArrayList;

/**
 * Builds the list of extra URL prefixes that the comic web pages may open (HtmlUrlManager's white
 * list, checked by isValidDomain after its fixed domain rules) and hands it to HtmlUrlManager.
 * The list holds the comic content server's address (Constants.cmsUrl()), whose pages the comic
 * screens show; no other source of the list is known in this tree.
 */
public class WhiteUrlListTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private static final String TAG = "WhiteUrlListTask";

    /**
     * true when the list is to be handed over even if it turns out empty (callers always pass true).
     */
    private final boolean mForceUpdate;

    public WhiteUrlListTask(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> list = new ArrayList<>();
        list.add(Constants.cmsUrl());
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<String> list) {
        MyLog.d(TAG, "white url list " + (list == null ? 0 : list.size()));
        if (list != null && (mForceUpdate || !list.isEmpty())) {
            HtmlUrlManager.getInstance().setWhiteUrlList(list);
        }
    }
}
