/*
 * Process-wide singleton that holds the application Context, view registrations keyed by small
 * integers, the play-event view ids, the current PlayerConfig and PlayParam, and a queue of
 * ExoPlayer instances awaiting release. init must run before getContext returns non-null;
 * MediaSourceFactory reads the context through it on every source it builds.
 * PlayParam.Builder.builder stores each new PlayParam here, so getPlayParam returns the most
 * recently built one. Players handed to addReleasedPlayer stay alive until releasePlayer runs.
 */
package com.xiaomi.mirec.videoplayer.base;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.xiaomi.mirec.videoplayer.core.PlayParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkContext {

    /**
     * Static and public, so it can also be written directly; init stores the argument's
     * getApplicationContext(), not the argument itself, so the reference outlives any single
     * Activity.
     */
    public static Context mContext;

    private boolean mIsLazyRelease = false;

    private static final SdkContext ourInstance = new SdkContext();

    public static SdkContext getInstance() {
        return ourInstance;
    }

    /**
     * Keys used by the register methods: 1 loading, 2 complete, 3 error, 4 net tip, 6 controller,
     * 7 first loading, 8 net strategy; registering the same kind again replaces the earlier value.
     */
    private HashMap<Integer, String> mMap = new HashMap<>();
    private HashMap<Integer, ArrayList<Integer>> mEventMap = new HashMap<>();
    private PlayerConfig mConfig;
    private PlayParam mPlayParam;

    /**
     * Static, so the queue belongs to the class rather than the singleton instance; entries stay
     * until releasePlayer clears them.
     */
    private static List<ExoPlayer> ReleasedPlayers = new ArrayList<>();

    private SdkContext() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public HashMap<Integer, ArrayList<Integer>> getEventMap() {
        return mEventMap;
    }

    public HashMap<Integer, String> getMap() {
        return mMap;
    }

    public void registerComplete(String controllerView) {
        mMap.put(2, controllerView);
    }

    public void registerErrorView(String errorView) {
        mMap.put(3, errorView);
    }

    public void registerLoadingView(String loadingView) {
        mMap.put(1, loadingView);
    }

    public void registerNetTipView(String netTipView) {
        mMap.put(4, netTipView);
    }

    public void registerControllerView(String pressControllerView) {
        mMap.put(6, pressControllerView);
    }

    public void registerFirstLoadingView(String pressFirstLoading) {
        mMap.put(7, pressFirstLoading);
    }

    public void registerNetStrategy(String netStrategy) {
        mMap.put(8, netStrategy);
    }

    /**
     * Appends rather than replaces: ids accumulate under key 1 across calls, duplicates included;
     * a null viewIds makes addAll throw NullPointerException.
     */
    public void registerPlayEventViewId(ArrayList<Integer> viewIds) {
        ArrayList<Integer> toSave = mEventMap.get(1);

        if (toSave == null) {
            toSave = new ArrayList<>();
        }
        toSave.addAll(viewIds);

        mEventMap.put(1, toSave);
    }

    public PlayerConfig getConfig() {
        // On the first call without setConfig, a default config with cache path "xiangkan" is
        // created and kept; after setConfig(null), the next call creates a fresh default.
        if (mConfig == null) {
            mConfig = PlayerConfig.createDefaultConfig();
        }
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        this.mConfig = config;
    }

    public PlayParam getPlayParam() {
        return mPlayParam;
    }

    public void setPlayParam(PlayParam playParam) {
        this.mPlayParam = playParam;
    }

    public void addReleasedPlayer(ExoPlayer simpleExoPlayer) {
        ReleasedPlayers.add(simpleExoPlayer);
    }

    /**
     * Calls release() on every queued player in insertion order, then clears the queue.
     */
    public void releasePlayer() {
        for (ExoPlayer simpleExoPlayer : ReleasedPlayers) {
            simpleExoPlayer.release();
        }
        ReleasedPlayers.clear();
    }

    public boolean isLazyRelease() {
        return mIsLazyRelease;
    }

    public void setLazyRelease(boolean lazyRelease) {
        this.mIsLazyRelease = lazyRelease;
    }
}
