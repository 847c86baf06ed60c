package com.xiaomi.channel.dns;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses which server a stream is pulled from: holds the stream url and host, the http and local
 * ip lists, and moves to the next ip when the player keeps stuttering.
 */
public class BaseIpSelectionHelper {

    private final String mStreamUrl;
    private final String mStreamHost;
    private final List<String> mHttpIpList = new ArrayList<>();
    private final List<String> mLocalIpList = new ArrayList<>();
    private int mSelectedIndex;
    private boolean mStuttering;

    public BaseIpSelectionHelper(String streamUrl, String streamHost, List<String> httpIpList, List<String> localIpList) {
        mStreamUrl = streamUrl;
        mStreamHost = streamHost;
        if (httpIpList != null) {
            mHttpIpList.addAll(httpIpList);
        }
        if (localIpList != null) {
            mLocalIpList.addAll(localIpList);
        }
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public String getStreamHost() {
        return mStreamHost;
    }

    /**
     * The http ips starting from the selected one, so the player tries it first.
     */
    public List<String> getSelectedHttpIpList() {
        return rotate(mHttpIpList);
    }

    public List<String> getSelectedLocalIpList() {
        return rotate(mLocalIpList);
    }

    private List<String> rotate(List<String> ips) {
        List<String> result = new ArrayList<>(ips.size());
        for (int i = 0; i < ips.size(); i++) {
            result.add(ips.get((mSelectedIndex + i) % ips.size()));
        }
        return result;
    }

    public boolean isStuttering() {
        return mStuttering;
    }

    public void updateStutterStatus(boolean stuttering) {
        mStuttering = stuttering;
    }

    /**
     * Moves to the next ip; false when there is no other ip to move to.
     */
    public boolean ipSelect() {
        int count = Math.max(mHttpIpList.size(), mLocalIpList.size());
        if (count <= 1) {
            return false;
        }
        mSelectedIndex = (mSelectedIndex + 1) % count;
        mStuttering = false;
        return true;
    }

    public void destroy() {
        mHttpIpList.clear();
        mLocalIpList.clear();
    }
}
