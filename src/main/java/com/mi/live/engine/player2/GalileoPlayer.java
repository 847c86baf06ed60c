/*
 * Drives the vendor XiaomiPlayer through PlayerControl, and most calls forward only when a player
 * exists. The static slot sPrewarmedPlayer holds at most one player that PreStartPlayerTask
 * created ahead of time on the shared single-thread executor, and that player may already be
 * loading and playing a URL. The constructor takes that player if one is present; otherwise it
 * runs the same task on the executor and blocks until it returns. Release has two steps: release2
 * releases the player on the caller's thread and then queues ReleaseTask, which ends the session
 * and releases the conference and device controllers that createPlayer initialized.
 * MediaPlayerWrapper submits to the same executor, so all these tasks run one at a time in
 * submission order.
 */
package com.mi.live.engine.player2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.engine.media.player.VideoPlayer;
import com.mi.live.engine.media.player.XiaomiPlayer;
import com.mi.live.engine.manager.ConferenceController;
import com.mi.live.engine.manager.DeviceController;
import com.xiaomi.player.Player;
import com.xiaomi.player.enums.PlayerWorkingMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GalileoPlayer implements PlayerControl {

    public static final String TAG = "k";

    /**
     * Shared by GalileoPlayer, MediaPlayerWrapper and their tasks. Because it has one thread,
     * player creation, data-source loading and release never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null when creation failed or after ReleaseTask has run. Every method that touches it checks
     * for null first and otherwise does nothing, or returns 0 or an empty string.
     */
    protected XiaomiPlayer player;

    /**
     * Volatile, so a player stored by the executor thread is visible to a constructor running on
     * another thread.
     */
    private static volatile XiaomiPlayer sPrewarmedPlayer;

    public GalileoPlayer(Context context, PlayerWorkingMode workingMode, long sessionId, String appKey, String secret) {
        // Reuse path: the constructor takes the prewarmed player and empties the slot, so the next
        // construction must create or wait for a fresh one.
        if (sPrewarmedPlayer != null) {
            MyLog.warnWithTag(TAG, "sWatchPlayer != null");
            player = sPrewarmedPlayer;
            sPrewarmedPlayer = null;
        } else {
            int index = MyLog.startTimer("new GalileoPlayer");
            MyLog.warnWithTag(TAG, "mIjkMediaPlayer == null,go to new");
            // No prewarmed player exists, so creation runs on the executor with no URL and the
            // task only builds the player. Tasks queued earlier finish first.
            Future future = executor.submit(new PreStartPlayerTask(
                    workingMode,
                    sessionId,
                    appKey,
                    secret,
                    null,
                    null,
                    null,
                    null,
                    false));

            try {
                // Blocks the caller until the task returns. The task also stored the player in the
                // slot, so the slot is cleared here to keep it from being handed to another
                // instance.
                player = (XiaomiPlayer) future.get();
                sPrewarmedPlayer = null;
            } catch (InterruptedException e) {
                MyLog.logThrowable(e);
            } catch (ExecutionException e) {
                MyLog.logThrowable(e);
            }
            MyLog.stopTimer(index);
        }
    }

    /**
     * Initializes the device controller before the conference controller, because the second call
     * reads the device manager's instance.
     */
    private static XiaomiPlayer createPlayer(Context context, PlayerWorkingMode workingMode, long sessionId, String appKey, String secret) {
        DeviceController.INSTANCE.init(GlobalData.getApplication());
        ConferenceController.INSTANCE.init(GlobalData.getApplication(), DeviceController.INSTANCE.getManager().getInstance(), appKey);
        // A null or empty secret passes an empty string. Otherwise appKey and secret are joined
        // with a colon, for example "k1" and "s1" give "k1:s1".
        String secret2 = TextUtils.isEmpty(secret) ? "" : appKey + ":" + secret;
        XiaomiPlayer player = new XiaomiPlayer(GlobalData.getApplication(), secret2, workingMode, sessionId);
        // Sets a default gravity sized to the screen's short side and the screen height. A caller
        // can replace it later through setSurfaceGravity.
        player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit,
                ScreenUtils2.getScreenShortSide(),
                ScreenUtils2.getScreenHeight());
        player.setPlaybackRate(0.0F);
        return player;
    }

    @Override
    public void setPlaybackRate(float rate) {
        if (player != null) {
            player.setCacheSize((long) rate);
        }
    }

    @Override
    public void setOption(String name, boolean value) {
        if (player != null) {
            player.setOption(name, value);
        }
    }

    // The vendor player stand-in takes no configuration text.
    @Override
    public void setConfig(String config) {
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void setOnPreparedListener(VideoPlayer.OnPreparedListener listener) {
        if (player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    @Override
    public void setOnCompletionListener(VideoPlayer.OnCompletionListener listener) {
        MyLog.infoWithTag(TAG, "setOnCompletionListener:" + listener);
        MyLog.infoWithTag(TAG, "mIjkMediaPlayer:" + player);
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnSeekCompleteListener(VideoPlayer.OnSeekCompleteListener listener) {
        if (player != null) {
            player.setOnSeekCompleteListener(listener);
        } else {
            // Unlike most setters here, this one logs a warning when no player exists.
            MyLog.warnWithTag(TAG, "setOnSeekCompleteListener mIjkMediaPlayer is null");
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoPlayer.OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(VideoPlayer.OnErrorListener listener) {
        if (player != null) {
            player.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(VideoPlayer.OnInfoListener listener) {
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }

    @Override
    public void setDataSource(String path, String referer) {
        if (player != null) {
            player.setDataSource(path, referer);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void prepareAsyncFlagged(boolean screenOn) {
        if (player != null) {
            player.prepareAsyncFlagged(screenOn);
        }
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }

        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }

        return 0;
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }

        return 0;
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release2() {
        // First phase: release() runs at once on the caller's thread.
        if (player != null) {
            player.release();
        }
        if (player != null) {
            MyLog.warnWithTag(TAG, "release() mIjkMediaPlayer!=null");
            // Session teardown and controller release are queued rather than run inline, so they
            // execute after any tasks already on the executor and do not block the caller.
            executor.execute(new ReleaseTask(this));
        } else {
            MyLog.warnWithTag(TAG, "release() mIjkMediaPlayer==null");
        }
    }

    @Override
    public String getDataSource() {
        if (player != null) {
            return player.getDataSource();
        }

        // Without a player this returns an empty string, whereas MediaPlayerWrapper returns null.
        return "";
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * flush, setNetworkStats, setCacheSize, setBufferingMode and setLayout are empty for this
     * player, and getBufferedDuration always returns 0.
     */
    @Override
    public void flush() {
        return;
    }

    @Override
    public void setNetworkStats(String s, long timestamp, long bytes) {
        return;
    }

    @Override
    public void setCacheSize(long size) {
        return;
    }

    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getBufferedPosition();
        }

        return 0;
    }

    @Override
    public long getPlaybackPosition() {
        if (player != null) {
            return player.getPlaybackPosition();
        }

        return 0;
    }

    @Override
    public long getBufferedDuration() {
        return 0;
    }

    @Override
    public void setSurfaceGravity(Player.SurfaceGravity gravity, int width, int height) {
        if (player != null) {
            player.setSurfaceGravity(gravity, width, height);
        }
    }

    @Override
    public void setBufferingMode(int mode) {
        return;
    }

    private static String getPortSuffix(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)
                && dataSource.startsWith("http://")) {
            return ":80";
        }
        return "";
    }

    private static String[] toIpArray(List<String> ipList, XiaomiPlayer player) {
        if (ipList == null || ipList.isEmpty()
                || player == null) {
            return new String[0];
        }
        //去重
        LinkedHashSet<String> ipSet = new LinkedHashSet<>();
        ipSet.addAll(ipList);
        String[] ipArray = new String[ipSet.size()];
        int index = 0;
        for (String ip : ipSet) {
            // Any entry that already contains a colon, such as host:port, is kept unchanged.
            if (!ip.contains(":")) {
                ip = ip + getPortSuffix(player.getDataSource());
            }
            ipArray[index++] = ip;
        }
        return ipArray;
    }

    @Override
    public void setIpList(List<String> ipList, List<String> localIpList) {
        if (player != null) {
            List<String> backupList = null;
            // The backup list is localIpList minus every entry of ipList, and it is built only
            // when both lists are non-empty; otherwise it stays null and becomes an empty array.
            // For example, ipList [a] and localIpList [a, b] give backup [b] before port suffixes
            // are added.
            if (ipList != null && !ipList.isEmpty() && localIpList != null && !localIpList.isEmpty()) {
                backupList = new ArrayList<>();
                backupList.addAll(localIpList);
                backupList.removeAll(ipList);
            }
            player.setIpList(toIpArray(ipList, player), toIpArray(backupList, player));
        } else {
            MyLog.warnWithTag(TAG, "setIpList mIjkMediaPlayer==null");
        }
    }

    @Override
    public void setLayout(int width, int height) {
        return;
    }

    /**
     * Creates the shared prewarmed player on the executor. When a URL is given, it also loads and
     * starts that URL, so playback can already be running before a GalileoPlayer claims the
     * player.
     */
    static class PreStartPlayerTask implements Callable {
        PlayerWorkingMode workingMode;
        long sessionId;
        String appKey;
        String secret;
        String url;
        String referer;
        List<String> ipList;
        List<String> backupIpList;
        boolean screenOn;

        public PreStartPlayerTask(PlayerWorkingMode workingMode, long sessionId, String appKey, String secret, String url, String referer, List<String> ipList, List<String> backupIpList, boolean screenOn) {
            this.workingMode = workingMode;
            this.sessionId = sessionId;
            this.appKey = appKey;
            this.secret = secret;
            this.url = url;
            this.referer = referer;
            this.ipList = ipList;
            this.backupIpList = backupIpList;
            this.screenOn = screenOn;
        }

        @Override
        public Object call() {
            return getOrCreatePlayer();
        }

        /**
         * If the slot is already filled, this only returns it, so a second prewarm neither
         * replaces the player nor applies its own URL.
         */
        public XiaomiPlayer getOrCreatePlayer() {
            if (sPrewarmedPlayer == null) {
                sPrewarmedPlayer = createPlayer(GlobalData.getApplication(), workingMode, sessionId, appKey, secret);
                MyLog.warnWithTag(TAG, "PreStartPlayerRunnable call url=" + url);
                // Without a URL the player is only created; data source, addresses, prepare and
                // start are left to whoever takes it.
                if (!TextUtils.isEmpty(url)) {
                    Uri mVideoUri = Uri.parse(url);
                    sPrewarmedPlayer.setDataSource(mVideoUri.toString(), referer);
                    List<String> backupList = null;
                    // Same backup rule as setIpList: backupIpList minus every entry of ipList,
                    // built only when both lists are non-empty.
                    if (ipList != null && !ipList.isEmpty() && backupIpList != null && !backupIpList.isEmpty()) {
                        backupList = new ArrayList<>();
                        backupList.addAll(backupIpList);
                        backupList.removeAll(ipList);
                    }
                    // The addresses come after setDataSource because toIpArray reads the data
                    // source to choose the port suffix.
                    sPrewarmedPlayer.setIpList(toIpArray(ipList, sPrewarmedPlayer), toIpArray(backupList, sPrewarmedPlayer));
                    sPrewarmedPlayer.prepareAsyncFlagged(screenOn);
                    sPrewarmedPlayer.start();
                }
            }
            return sPrewarmedPlayer;
        }
    }
}
