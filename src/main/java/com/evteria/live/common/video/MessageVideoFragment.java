/*
 * Player screen for a chat video message. bindView reads the arguments, which decide the source
 * (the message's local file, a previously downloaded copy, or the remote URL passed through a
 * cache step), the cover, mute, orientation and which long-press actions exist. Playback events
 * come back through PlayerCallback, touches through the small listener classes, and download
 * progress through EventBus, all acting on package-visible fields of this fragment. A
 * ChatEventMessage with a matching seq closes the screen, and leaving posts a TimedEntry with the
 * URL, position and play state. destroy releases the player, stops the progress timer and
 * unregisters from EventBus.
 */
package com.evteria.live.common.video;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.router.Router2;
import com.base.utils.StatusBarHelper;
import com.base.utils.toast.ToastHelper2;
import com.base.view.PicProgressBar;
import com.live.module.common.R;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.event.ChatEventMessage;
import com.evteria.live.common.event.DownloadProgressEvent;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.CommonModels.TimedEntry;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.video.widget.HotSpotSeekBar;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.evteria.live.video.widget.VideoPlayerTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageVideoFragment extends BaseFragment3 implements View.OnClickListener {
    public static final String TAG = "a";

    /**
     * Taken from the texture view in bindView and null until then, which is why destroy checks it.
     */
    VideoPlayerPresenter playerPresenter;

    protected ImageView bottomPlayButton;

    protected HotSpotSeekBar seekBar;
    private String videoUrl;
    private String coverUrl;
    private String coverLocalPath;
    private String localUrl;
    private String videoMimeType;
    private int videoWidth;
    private int videoHeight;
    private int videoSize;
    private String videoMd5;
    private String videoFileName;
    private String coverMd5;
    private int playTime;
    /**
     * Shared by the menu's save action and the download-and-retry path; onError reads its
     * downloading flag before offering the failure dialog.
     */
    VideoDownloader mDownloader = new VideoDownloader();

    /**
     * allowSave and allowForward come from the arguments and decide which long-press menu entries
     * appear.
     */
    boolean allowSave;
    private boolean allowForward;
    private boolean mutePlay;

    private long messageSeq;
    /**
     * Zero until bindView reads "message_target_type" (default -1); the value 3 blocks the
     * long-press menu entirely.
     */
    long targetType = 0;

    private final int progressIntervalMs = 1000;
    protected Timer mProgressTimer;
    /**
     * Pending auto-hide of the control layer; each reschedule cancels it and replaces it.
     */
    private Subscription mTimerSubscription;


    BaseImageView coverImage;
    private RelativeLayout controlLayer;
    private RelativeLayout messageVideoLayout;
    private VideoPlayerTextureView textureView;

    ImageView playButton;
    private PicProgressBar downloadProgressBar;
    TextView downloadInfo;
    private ImageView closeButton;
    TextView currentTimeText, totalTimeText;
    ProgressBar loadingBar;
    /**
     * Source the player was last given, and the one the big play button replays. It starts as the
     * local file if that exists, otherwise videoUrl, and the cache step may then replace it.
     */
    private String playUrl;
    /**
     * When set, the fragment pops once playback completes; PlayerCallback clears it after that one
     * use.
     */
    boolean quitAfterFinish = false;
    private boolean showStatusBarOnDestroy = true;

    /**
     * Mode 12 forces landscape on open and portrait on destroy; 11 or 12 make back and close
     * finish a PlayVideoMessageActivity host instead of popping the fragment.
     */
    private int landscapeMode = 0;

    /**
     * Keeps the play-failure dialog from being opened again while it is up; the retry button
     * clears it.
     */
    boolean playFailShown;
    /**
     * Static, so it reflects whichever instance was last created, resumed or paused; it is true
     * from createView until onPause.
     */
    public static boolean isResumed = false;

    /**
     * Forwarding needs the permission flag and both the video and cover URLs to start with "http"
     * in any case, so https also passes; empty or local-only media returns false.
     */
    final boolean canForward() {
        return allowForward
                && !TextUtils.isEmpty(videoUrl) && videoUrl.toLowerCase().startsWith("http")
                && !TextUtils.isEmpty(coverUrl) && coverUrl.toLowerCase().startsWith("http");
    }

    @Override
    public int getRequestCode() {
        return GlobalData.nextSequence();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Read here as well as in bindView because the sticky-event check below needs the seq
        // before the view is bound.
        messageSeq = getArguments().getLong("seq_of_video_message", -1);
        // EventBus rejects registering the same subscriber twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isResumed = true;
        ChatEventMessage event = EventBus.getDefault().getStickyEvent(ChatEventMessage.class);
        // If the message was already recalled or expired before this screen opened, close right
        // away.
        if (event != null && this.messageSeq == event.getSeq()) {
            handleMessageExpired(event);
            //Handle once
            EventBus.getDefault().removeStickyEvent(event);
        }
        return inflater.inflate(R.layout.activity_message_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops any chat audio clip so it does not play under the video.
        if (AudioPlayerManager.getInstance(getContext()).isPlaying()) {
            AudioPlayerManager.getInstance(getContext()).stop();
        }
    }

    @Override
    protected void bindView() {
        // The host is cast to BaseActivity, so it must be one.
        StatusBarHelper statusBarUtil = ((BaseActivity) getActivity()).getStatusBarUtil();
        if (statusBarUtil != null) {
            statusBarUtil.setImmersiveMode();
        }
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        videoUrl = getArguments().getString("video_url");
        localUrl = getArguments().getString("local_url");
        coverUrl = getArguments().getString("cover_url");
        coverLocalPath = getArguments().getString("cover_local_path");
        videoMimeType = getArguments().getString("key_video_mime_type");
        videoWidth = getArguments().getInt("key_video_width");
        videoHeight = getArguments().getInt("key_video_height");
        videoSize = getArguments().getInt("key_video_size");
        videoMd5 = getArguments().getString("key_video_md5");
        videoFileName = getArguments().getString("key_video_filename");
        coverMd5 = getArguments().getString("key_video_cover_md5");
        playTime = getArguments().getInt("key_video_play_time");
        allowSave = getArguments().getBoolean("key_allow_save");
        allowForward = getArguments().getBoolean("key_allow_forward");
        mutePlay = getArguments().getBoolean("key_mute_play");
        messageSeq = getArguments().getLong("seq_of_video_message", -1);
        // A missing target type becomes -1, which never equals the menu-blocking value 3.
        targetType = getArguments().getLong("message_target_type", -1);
        quitAfterFinish = getArguments().getBoolean("video_quit_after_finish");
        showStatusBarOnDestroy = getArguments().getBoolean("show_status_bar_when_destroy", true);
        // 0 when absent, which leaves orientation unchanged.
        landscapeMode = getArguments().getInt("play_landscape", 0);

        playButton = (ImageView) mRootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        downloadProgressBar = (PicProgressBar) mRootView.findViewById(R.id.progress_bar);
        downloadInfo = (TextView) mRootView.findViewById(R.id.download_info);
        downloadInfo.setOnClickListener(this);
        closeButton = (ImageView) mRootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        coverImage = (BaseImageView) mRootView.findViewById(R.id.image_cover);
        messageVideoLayout = (RelativeLayout) mRootView.findViewById(R.id.message_video);
        controlLayer = (RelativeLayout) mRootView.findViewById(R.id.overlay_control_layer);
        // Controls start hidden; a tap on the video reveals them.
        controlLayer.setVisibility(View.GONE);
        bottomPlayButton = (ImageView) mRootView.findViewById(R.id.bottom_play_btn);
        currentTimeText = (TextView) mRootView.findViewById(R.id.video_time_tv);
        totalTimeText = (TextView) mRootView.findViewById(R.id.video_time_total_time);
        loadingBar = (ProgressBar) mRootView.findViewById(R.id.loading_);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The texture view is inflated without a parent and inserted at index 0 of the layout
        // below, so it is drawn beneath the cover, buttons and controls.
        textureView = (VideoPlayerTextureView) LayoutInflater.from(getActivity()).inflate(R.layout.viewstub_video_player_texture_view, null);
        textureView.setVideoTransMode(1);
        // Only mode 12 locks landscape; destroy restores portrait for the same value.
        if (landscapeMode == 12) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        textureView.setOnClickListener(new TextureClickListener(this));
        controlLayer.setOnClickListener(new ControlLayerClickListener(this));
        messageVideoLayout.addView(textureView, 0, layoutParams);

        // A local cover file wins; otherwise the remote cover URL is loaded.
        if (!TextUtils.isEmpty(coverLocalPath)) {
            FrescoImageLoader.display(coverImage,
                    ImageRequestBuilder.fromFilePath(coverLocalPath)
                            .build());
        } else {
            ImageRequest request = ImageRequestBuilder.fromUrl(coverUrl).build();
            FrescoImageLoader.display(coverImage, request);
        }
        // An empty localUrl, or one whose file no longer exists, falls back to the remote
        // videoUrl.
        if (TextUtils.isEmpty(localUrl)) {
            playUrl = videoUrl;
        } else if (!new File(localUrl).exists()) {
            playUrl = videoUrl;
        } else {
            playUrl = localUrl;
        }
        MyLog.d(TAG, "  playUrl  " + playUrl);

        playerPresenter = textureView.getPlayerPresenter();
        playerPresenter.setMode(0);
        playerPresenter.setPlayMode(1);
        playerPresenter.setIsWatch(true);
        // Volume 0 on both channels when mutePlay is set, otherwise full volume.
        playerPresenter.setVolume(mutePlay ? 0 : 1, mutePlay ? 0 : 1);
        // PlayerCallback reads and writes this fragment's package fields in response to player
        // events.
        playerPresenter.setVideoPlayerCallBack(new PlayerCallback(this));

        com.k.f_2 cache = VideoFileUtils.getDefaultInfo();
        // The cache step runs only when a cache object exists and videoUrl starts with "http"; it
        // then replaces playUrl with its result, even when playUrl was set to the local file
        // above.
        if (cache != null && !TextUtils.isEmpty(videoUrl) && videoUrl.toLowerCase().startsWith("http")) {
            cache.e();
            playUrl = cache.a(playUrl);
        }

        // Picks the actual source and starts loading it; the order is in tryPlayLocalCache.
        tryPlayLocalCache();
        textureView.setVideoSize(videoWidth, videoHeight);

        bottomPlayButton.setOnClickListener(this);

        seekBar = (HotSpotSeekBar) mRootView.findViewById(R.id.video_seek_bar);
        // The seek bar gets the presenter directly as well as a listener that seeks when the
        // finger lifts.
        seekBar.setPlayerPresenter(playerPresenter);
        seekBar.setOnRotatedSeekBarChangeListener(new SeekBarListener(this));

        // Long presses on the video and on the control layer go through the same checks to the
        // same menu.
        textureView.setOnLongClickListener(new PlayerLongClickListener(this));
        controlLayer.setOnLongClickListener(new ControlLayerLongClickListener(this));
    }

    /**
     * True only when localUrl is set and that file is still on disk.
     */
    private boolean hasLocalCache() {
        return !TextUtils.isEmpty(localUrl) && new File(localUrl).exists();
    }

    /**
     * Closes the player when the shown video message was recalled or has expired.
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ChatEventMessage event) {
        if (event == null) {
            return;
        }
        if (event.getMessage() == null) {
            return;
        }
        // Events for other messages stay sticky.
        if (this.messageSeq == event.getSeq()) {
            handleMessageExpired(event);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Shows the recall toast or the countdown-over toast with a delay of 2000, then goes through
     * onBackPressed, which posts the TimedEntry, and pops the fragment immediately.
     */
    public void handleMessageExpired(ChatEventMessage event) {
        if (event == null) return;
        ToastHelper2.showResIdDelayed(event.isRecall() ? R.string.message_recall : R.string.message_count_down_over, 2000);
        onBackPressed();
        FragmentUtils.popFragmentImmediate(getActivity());
    }

    final void showLongPressMenu() {
        if (targetType == 3L) {
            return;
        }
        // Entries are added in a fixed order (forward if possible, save if allowed, then cancel),
        // so indexes vary between menus; selection is therefore matched by label text.
        ArrayList<String> menuList = new ArrayList<>();
        boolean canForward = canForward();
        if (canForward) {
            menuList.add(GlobalData.app().getString(R.string.forward_picture));
        }
        if (allowSave) {
            menuList.add(GlobalData.app().getString(R.string.save_origin_pic));
        }
        menuList.add(GlobalData.app().getString(R.string.cancel));
        MyAlertDialog dialog = new MyAlertDialog.Builder(getActivity())
                .setItems(menuList.toArray(new String[0]), (dialog1, which) -> onMenuItemSelected(menuList, dialog1, which))
                .create();
        // When the dialog closes, DialogDismissListener re-applies immersive mode.
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }

    /**
     * Forward and cancel dismiss the dialog here; save only passes saveToAlbum as the callback of
     * the write-storage permission check.
     */
    private void onMenuItemSelected(ArrayList menuList, DialogInterface dialog, int which) {
        if (((String) menuList.get(which)).equals(GlobalData.app().getString(R.string.forward_picture))) {
            forwardVideo();
            dialog.dismiss();
        } else if (((String) menuList.get(which)).equals(GlobalData.app().getString(R.string.save_origin_pic))) {
            PermissionUtils.checkPermissionByType(getActivity(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> saveToAlbum());
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Three cases: a downloaded copy exists, so it is added to the gallery unless already there
     * and success is shown; only a gallery copy exists, so success is shown; nothing exists, so a
     * download starts with its last argument true (the retry path passes false).
     */
    private void saveToAlbum() {
        final String localPath = VideoFileUtils.findDownloadedFile(videoUrl);
        if (!TextUtils.isEmpty(localPath)) {
            String galleryPath = VideoFileUtils.findGalleryFile(videoUrl);
            if (TextUtils.isEmpty(galleryPath)) {
                mDownloader.addToGallery(videoUrl);
            }
            ToastHelper2.showResIdLegacy(getActivity(), R.string.save_video_to_album_success_tips);
        } else {
            String galleryPath = VideoFileUtils.findGalleryFile(videoUrl);
            if (!TextUtils.isEmpty(galleryPath)) {
                ToastHelper2.showResIdLegacy(getActivity(), R.string.save_video_to_album_success_tips);
                return;
            }
            // A download already in progress is not restarted and shows no toast.
            if (!mDownloader.isDownloading()) {
                ToastHelper2.showResIdLegacy(getActivity(), R.string.save_video_begin_tips);
                mDownloader.startDownload(videoUrl, messageSeq, true);
            }
        }
    }

    /**
     * Packs the video and cover metadata into a bundle and opens the share-video route; the URL
     * keys here differ from the incoming argument names ("key_video_url" versus "video_url",
     * "key_video_cover_url" versus "cover_url").
     */
    private void forwardVideo() {
        Bundle bundle = new Bundle();
        bundle.putString("key_video_mime_type", videoMimeType);
        bundle.putString("key_video_url", videoUrl);
        bundle.putInt("key_video_width", videoWidth);
        bundle.putInt("key_video_height", videoHeight);
        bundle.putInt("key_video_size", videoSize);
        bundle.putString("key_video_md5", videoMd5);
        bundle.putString("key_video_filename", videoFileName);
        bundle.putInt("key_video_play_time", playTime);
        bundle.putString("key_video_cover_url", coverUrl);
        bundle.putString("key_video_cover_md5", coverMd5);
        Router2.route(getContext(), "mitalk://communication/share/share_video", bundle, null);
    }

    /**
     * Source priority: the message's own local file, then a file an earlier download left for
     * videoUrl, then playUrl, which is remote or cache-rewritten.
     */
    private void tryPlayLocalCache() {
        MyLog.d(TAG, "  tryToPlayLocalCacheVideo  ");
        if (hasLocalCache()) {
            playPath(localUrl);
        } else {
            String localPath = VideoFileUtils.findDownloadedFile(videoUrl);
            if (!TextUtils.isEmpty(localPath)) {
                playPath(localPath);
            } else {
                playPath(playUrl);
            }
        }
    }

    /**
     * Every source change goes through here, so playUrl always names what the player was last
     * given; the loading spinner stays visible until onPrepared hides it.
     */
    private void playPath(String path) {
        playUrl = path;
        MyLog.d(TAG, "setVideoPath ： " + path);
        playerPresenter.setVideoPath(path, PacketSender.getInstance().getHeaders());
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the progress bar to 0 and makes it visible, hides the retry text and play button,
     * then downloads videoUrl; progress arrives as DownloadProgressEvent in onEventProgress.
     */
    final void startDownload() {
        MyLog.d(TAG, "startDownLoadVideo");
        setDownloadProgress(0, true);
        downloadInfo.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        mDownloader.startDownload(videoUrl, messageSeq, false);
    }

    final void showPlayFailDialog() {
        MyLog.d(TAG, "showDialogWhenPlayFail");
        // A bottom dialog that cannot be cancelled: Cancel goes to DismissClickListener, OK to
        // RetryDownloadListener, and auto-dismiss is off, so each button must close it itself.
        new MyAlertDialog.Builder(getActivity())
                .setMessageRes(R.string.download_video)
                .setTitleRes(R.string.video_play_fail)
                .setNegativeButtonRes(R.string.cancel, new DismissClickListener(this))
                .setPositiveButtonRes(R.string.ok, new RetryDownloadListener(this))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setAutoDismiss(false)
                .showBottom();
        // Set once the dialog is up, so onError does not open a second one.
        playFailShown = true;
    }

    @Override
    public void fetchData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProgress(DownloadProgressEvent event) {
        if (event == null) return;
        if (event.type == DownloadProgressEvent.TYPE_PROGRESS) {
            if (!event.valid) return;
            // Progress events need valid set, while success and failure are handled only when
            // valid is false. Example: 512 of 2048 bytes gives 0.25, shown as 25%; success hides
            // the bar and plays the downloaded file, and failure hides the bar and shows the
            // tappable failure text.
            setDownloadProgress(event.downloaded / (double) event.total, true);
        } else if (event.type == DownloadProgressEvent.TYPE_SUCCESS) {
            if (event.valid) return;
            setDownloadProgress(1, false);
            playPath(event.localPath);
        } else if (event.type == DownloadProgressEvent.TYPE_FAILURE) {
            if (event.valid) return;
            downloadInfo.setVisibility(View.VISIBLE);
            setDownloadProgress(1, false);
            downloadInfo.setText(GlobalData.app().getString(R.string.download_video_failed));
        }
    }

    /**
     * Cancelling the previous subscription first means only the latest tap's countdown fires; the
     * result is observed on the main thread, where the views can be changed.
     */
    final void scheduleHideControls() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        mTimerSubscription = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HideControlsAction(this), new ErrorLogAction(this));
    }

    /**
     * A second call while running does nothing. Ticks start immediately and repeat every 1000 ms
     * on the Timer's own thread.
     */
    final void startProgressTimer() {
        if (mProgressTimer == null) {
            mProgressTimer = new Timer();
            mProgressTimer.schedule(new ProgressTimerTask(), 0, progressIntervalMs);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and the next start creates a
     * new one.
     */
    final void stopProgressTimer() {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Replays by setting the source again, since PlayerCallback destroys the player after
        // completion or error.
        if (id == R.id.play_button) {
            playPath(playUrl);
            playButton.setVisibility(View.GONE);
            updatePlayButton(true);
        } else if (id == R.id.close_button) {
            exit();
        } else if (id == R.id.bottom_play_btn) {
            // Bottom button: pause if playing; if the big play button is showing, replay through
            // it; otherwise resume. userPaused records the choice for the TimedEntry.
            if (isPlaying()) {
                userPaused = true;
                playerPresenter.pause();
            } else if (playButton.getVisibility() == View.VISIBLE) {
                userPaused = false;
                playButton.performClick();
            } else {
                userPaused = false;
                playerPresenter.start();
                playButton.setVisibility(View.GONE);
            }
            // The icon follows isPlaying() read right after the action.
            updatePlayButton(isPlaying());
        } else if (id == R.id.download_info) {
            startDownload();
        }
    }

    /**
     * Example: position 30000 of 120000 gives 0.25. A zero or negative duration, or a position
     * past the end, is skipped, so the bar is only set within 0..1.
     */
    protected void updateProgress() {
        if (seekBar == null) {
            return;
        }

        float percent;
        long currentPosition = playerPresenter.getCurrentPosition();
        long duration = playerPresenter.getDuration();
        if (duration <= 0 || currentPosition > duration) {
            return;
        }
        percent = (float) currentPosition / duration;

        if (percent < 0 || percent > 1) {
            return;
        }
        seekBar.setPercent(percent);
    }

    /**
     * progress is a fraction turned into a truncated whole percent (0.257 gives 25); for fractions
     * up to 1 the comparison with 100 always passes, so visible alone decides whether the bar
     * shows.
     */
    public void setDownloadProgress(double progress, boolean visible) {
        int percent = (int) (progress * 100.0d);
        if (downloadProgressBar != null) {
            downloadProgressBar.setPercent(percent);
            if (progress < 100.0d && visible) {
                if (downloadProgressBar.getVisibility() != View.VISIBLE) {
                    downloadProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (downloadProgressBar.getVisibility() != View.GONE) {
                    downloadProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * true always hides (used by the auto-hide timer); false flips between shown and hidden (used
     * by taps on the video).
     */
    void toggleControls(boolean delayHide) {
        if (delayHide) {
            controlLayer.setVisibility(View.GONE);
        } else if (controlLayer.getVisibility() == View.VISIBLE) {
            controlLayer.setVisibility(View.GONE);
        } else {
            controlLayer.setVisibility(View.VISIBLE);
        }
    }


    final void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            bottomPlayButton.setImageResource(R.drawable.message_chat_video_suspend_bg);
        } else {
            bottomPlayButton.setImageResource(R.drawable.chat_message_video_check);
        }
    }


    public boolean isPlaying() {
        return playerPresenter.isPlaying();
    }

    /**
     * Does nothing when already paused, so onPause leaves the icon as it is.
     */
    public void pauseVideo() {
        if (isPlaying()) {
            playerPresenter.pause();
            updatePlayButton(false);
        }
    }

    /**
     * Shows the fragment with zoom animations for all four transitions and ties listener to result
     * code 222.
     */
    public static void launch(BaseActivity activity, int requestCode,
                              FragmentResultListener listener, Bundle extra) {
        FragmentUtils
                .showFragment(activity, requestCode, MessageVideoFragment.class, extra, true, true,
                        new int[]{R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out}, true)
                .initDataResult(222, listener);
    }

    @Override
    public boolean onBackPressed() {
        // Reports the URL, the last recorded currentPosition and whether the user had not paused.
        EventBus.getDefault().post(
                new TimedEntry(videoUrl, currentPosition, !userPaused));
        // In landscape modes 11 and 12, a PlayVideoMessageActivity host is finished and true is
        // returned without the default back handling; any other host stays open.
        boolean landscape = landscapeMode == 12 || landscapeMode == 11;
        if (landscape) {
            if (getActivity() instanceof PlayVideoMessageActivity) {
                getActivity().finish();
            }
            return true;
        }
        super.onBackPressed();
        return false;
    }

    /**
     * Same TimedEntry report as back, then either finishes a landscape PlayVideoMessageActivity
     * host or pops this fragment through onSelfPopped.
     */
    private void exit() {
        MyLog.infoWithTag(TAG, "finish()");
        EventBus.getDefault().post(
                new TimedEntry(videoUrl, currentPosition, !userPaused));
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        boolean landscape = landscapeMode == 12 || landscapeMode == 11;
        if (landscape) {
            if (getActivity() instanceof PlayVideoMessageActivity) {
                getActivity().finish();
            }
        } else {
            onSelfPopped();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Leaving the screen pauses playback and switches the icon.
        pauseVideo();
        KeyboardUtils.hideKeyboardDelayed(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Undoes bindView: portrait for mode 12, the immersive status bar unless the arguments turned
     * it off, then reset and release of the player, the progress timer stopped, and EventBus
     * unregistered.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (landscapeMode == 12) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (showStatusBarOnDestroy) {
            StatusBarHelper statusBarUtil = ((BaseActivity) getActivity()).getStatusBarUtil();
            if (statusBarUtil != null) {
                statusBarUtil.setImmersiveStatusBar();
            }
        }
        if (playerPresenter != null) {
            playerPresenter.reset();
            playerPresenter.release();
        }
        stopProgressTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the Timer thread, so each tick only posts a ReloadRunnable to the UI thread.
     */
    class ProgressTimerTask extends TimerTask {
        final MessageVideoFragment fragment = MessageVideoFragment.this;

        private ProgressTimerTask() {
        }

        @Override
        public void run() {
            getActivity().runOnUiThread(new ReloadRunnable(this));
        }
    }

    /**
     * True until the starting position from the arguments has been applied; PlayerCallback clears
     * it in onPrepared for a playing start or in onSeekComplete for a paused start.
     */
    boolean needsInitialSeek = true;
    /**
     * Position sent in the TimedEntry; seek-bar drags and the paused-start seek write it.
     */
    long currentPosition = 0;
    /**
     * Set by the bottom button; the TimedEntry carries its negation as the keep-playing flag.
     */
    private boolean userPaused = false;
}
