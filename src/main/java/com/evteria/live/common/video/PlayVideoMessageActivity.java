/*
 * Hosts one video fragment that plays a video described by intent extras. Each of the three static
 * starters builds an intent with the shared keys for URL, landscape mode, forward and save flags.
 * They differ in which other extras they add and in who picks the flags. onCreate hands the whole
 * extras bundle to MessageVideoFragment. Back presses go first to the top fragment.
 */
package com.evteria.live.common.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.live.module.common.R;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;

public class PlayVideoMessageActivity extends BaseActivity {


    private String videoUrl = "";
    private String coverUrl = "";
    private int playLandscape = 12;
    private long initPosition = 0;
    private boolean initIsPlay = true;
    private final int maxRetry = 3;

    private long seqOfVideoMessage = -1;
    private long messageTargetType = -1;
    private String localUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_message);
        // The container id comes from the layout, so setContentView must run before the fragment
        // is launched into it.
        MessageVideoFragment.launch(this, R.id.main_act_container, null, getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        // If the top fragment handles back, nothing else happens; otherwise it is popped. With no
        // top fragment the press is ignored, and super.onBackPressed is never called, so this
        // method never closes the activity itself.
        BaseFragment2 topFragment = FragmentUtils.getTopFragment(this);
        if (topFragment != null && !topFragment.onBackPressed()) {
            FragmentUtils.popFragment(this);
        }
    }


    /**
     * Simplest starter: forwarding is always off and saving always on. No mime type, size,
     * checksum, duration or mute extras are put, so those keys are absent.
     */
    public static void startVideoPlayback(Activity activity, String videoUrl, String videoCoverUrl, int playLandscape, long initPosition, boolean initIsPlay) {
        Intent intent = new Intent(activity, PlayVideoMessageActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("cover_url", videoCoverUrl);
        intent.putExtra("play_landscape", playLandscape);
        intent.putExtra("init_position", initPosition);
        intent.putExtra("init_is_play", initIsPlay);
        intent.putExtra("key_allow_forward", false);
        intent.putExtra("key_allow_save", true);
        activity.startActivity(intent);
    }

    /**
     * @param mute 是否静音播放
     */
    public static void startVideoPlaybackDetailed(Activity activity, String videoUrl, String videoCoverUrl, int playLandscape, long initPosition, boolean initIsPlay, boolean allowForward, boolean allowSave,
                                                  String mimeType, int width, int hight, int size, String md5, String fileName, int duration, String thumbnailMd5, boolean mute){
        // Passes every argument through to its own key, including caller-chosen forward and save
        // flags and file details under the key_video_ names. The argument named hight goes under
        // key_video_height.
        Intent intent = new Intent(activity, PlayVideoMessageActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("cover_url", videoCoverUrl);
        intent.putExtra("play_landscape", playLandscape);
        intent.putExtra("init_position", initPosition);
        intent.putExtra("init_is_play", initIsPlay);
        intent.putExtra("key_allow_forward", allowForward);
        intent.putExtra("key_allow_save", allowSave);

        intent.putExtra("key_video_mime_type", mimeType);
        intent.putExtra("key_video_width", width);
        intent.putExtra("key_video_height", hight);
        intent.putExtra("key_video_size", size);
        intent.putExtra("key_video_md5", md5);
        intent.putExtra("key_video_filename", fileName);
        intent.putExtra("key_video_play_time", duration);
        intent.putExtra("key_video_cover_md5", thumbnailMd5);
        intent.putExtra("key_mute_play", mute);

        activity.startActivity(intent);
    }


    /**
     * launch from chat message video area.
     * */
    public static void startVideoPlaybackFromMessage(Activity activity, String rawUrl, String rawCoverUrl,
                                                     String thumbnailUrl, long seq, long target, String url,
                                                     boolean allowForward, boolean allowSave,
                                     String mimeType, int width, int hight, int size, String md5, String fileName, int duration, String thumbnailMd5, boolean mute){
        // Used from chat messages. init_position and init_is_play are not put, and play_landscape
        // is fixed to 11 instead of coming from the caller.
        Intent intent = new Intent(activity, PlayVideoMessageActivity.class);
        intent.putExtra("video_url", rawUrl);
        // TextUtils.isEmpty treats null as empty, so a null or empty cover or thumbnail leaves its
        // key out instead of storing an empty value.
        if (!TextUtils.isEmpty(rawCoverUrl)) {
            intent.putExtra("cover_url", rawCoverUrl);
        }
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            intent.putExtra("cover_local_path", thumbnailUrl);
        }
        // seq and target are stored as longs, so a reader must use getLongExtra; getIntExtra would
        // return its default.
        intent.putExtra("seq_of_video_message", seq);
        intent.putExtra("message_target_type", target);
        // Unlike the cover keys, local_url is put even when url is null or empty.
        intent.putExtra("local_url", url);
        intent.putExtra("play_landscape", 11);
        intent.putExtra("key_allow_forward", allowForward);
        intent.putExtra("key_allow_save", allowSave);

        intent.putExtra("key_video_mime_type", mimeType);
        intent.putExtra("key_video_width", width);
        intent.putExtra("key_video_height", hight);
        intent.putExtra("key_video_size", size);
        intent.putExtra("key_video_md5", md5);
        intent.putExtra("key_video_filename", fileName);
        intent.putExtra("key_video_play_time", duration);
        intent.putExtra("key_video_cover_md5", thumbnailMd5);
        intent.putExtra("key_mute_play", mute);

        activity.startActivity(intent);
    }
}
