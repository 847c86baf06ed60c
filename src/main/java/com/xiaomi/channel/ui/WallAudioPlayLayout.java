/*
 * A voice-message row inflated from XML, with a play-state icon, a playback progress bar, a
 * download progress bar and a length label. A click runs operateOnAttachment(), which checks the
 * attachment's local file and the SD card. When the audio still has to be fetched, it switches the
 * row to its download view through updateStatus(PlayerStatus). Callers drive the playback display
 * by passing PlayerStatus objects to updateStatus, which applies a status only when its uniqueId
 * matches the id given to setMsgId(); some status types also call the single registered
 * StatusUpdateCallback.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;

import java.io.File;

public class WallAudioPlayLayout extends LinearLayout {
    private static final String TAG = "WallAudioPlayLayout";
    
    private ImageView mPlayStatus;
    
    private ProgressBar mPlayProgress;
    
    private ProgressBar mDownloadProgress;
    
    private TextView mLen;
    
    /**
     * Id of the message this row shows; statuses carrying any other id reset the row. It is 0
     * until setMsgId() is called.
     */
    private long mMsgId = 0;    
    
    /**
     * One callback at a time; a later setStatusUpdateCallback or setPlayListener call replaces it,
     * and null is allowed because every use checks for it.
     */
    private StatusUpdateCallback mStatusUpdateCallback;
    
    public interface StatusUpdateCallback {
        public void onStart();
        public void onUpdate();
        public void onStop();
    }

    /**
     * Only the XML-inflation constructor exists; the child views are looked up in onFinishInflate.
     */
    public WallAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setMsgId(long id) {
        this.mMsgId = id;
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids must exist in the inflated layout; both updateStatus methods use these fields
        // without null checks, so they must not run before inflation finishes.
        this.mPlayStatus = (ImageView) this.findViewById(R.id.play_status);
        this.mPlayProgress = (ProgressBar) this.findViewById(R.id.play_progress);
        this.mDownloadProgress = (ProgressBar) this.findViewById(R.id.download_progress);
        this.mLen = (TextView) this.findViewById(R.id.audio_len);
    }
    
    public void setPlayButtonClickListener(final Attachment audioAtt, final MediaPlayerObserver playerObserver, final Utils.OnDownloadProgress progress) {
        
        // Replaces any earlier click listener on the row, including one set by bind().
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                operateOnAttachment(audioAtt, playerObserver, progress);
            }
        });
    }
    
    /**
     * 如果本地已经存在语音文件，则不做处理；
     * 否则检查SD卡状态，可用时切换到下载进度状态
     * @param audioAtt
     */
    public void operateOnAttachment(final Attachment audioAtt, final MediaPlayerObserver playerObserver, Utils.OnDownloadProgress onDownloadProgress) {
        if (audioAtt == null) {
            MyLog.v("the attachment is null.");
            return;
        }
        
        // With a non-empty local path, an unusable SD card shows a warning and stops, and an
        // existing file stops with nothing more done; a path whose file is missing falls through
        // to the download checks below.
        if (!TextUtils.isEmpty(audioAtt.localPath)) {
            boolean isReturn = false;
            if (SDCardUtils.isSDCardUnavailable()) {
                Toast.makeText(this.getContext(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
                isReturn = true;
            } else if (SDCardUtils.isSDCardBusy()) {
                Toast.makeText(this.getContext(), R.string.sdcard_unmounted_download_disabled, Toast.LENGTH_SHORT).show();
                isReturn = true;
            } else {
                File file = new File(audioAtt.localPath);
                if (file.isFile()) {
                    MyLog.v("path:" + audioAtt.localPath);
                    isReturn = true;
                }
            }
            if (isReturn) {
                return;
            }
        }
        // Reached with no local path or a missing file; the card must be available, not busy and
        // not full before the row shows the download view.
        if (SDCardUtils.isSDCardUnavailable()) {
            Toast.makeText(this.getContext(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        else if (SDCardUtils.isSDCardBusy()) {
            Toast.makeText(this.getContext(), R.string.sdcard_unmounted_download_disabled, Toast.LENGTH_SHORT).show();
            return;
        }
        //检查SD卡是否有足够多的空闲空间用于保存数据
        else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(this.getContext(), R.string.sdcard_is_full, Toast.LENGTH_SHORT).show();
            return;
        }
        
        MyLog.v(TAG+" begin to download the audio");
        // Status 100 goes through the same message-id check as any other status before the row
        // switches to the download view.
        updateStatus(new PlayerStatus(100));
    }
    
    public void updateStatus(PlayerStatus status) {
        if (status != null) {
        	// 如果是其他的消息则统一处理成defaut状态
            if (status.uniqueId != mMsgId) {
                status = new PlayerStatus(3);
            }
            MyLog.v("WallAudioPlayLayout, " + status.toString());
            // Every case turns off indeterminate progress; only 100 hides the play icon and shows
            // the download bar, while the rest show the icon and hide the download bar.
            switch (status.type) {
            // Cases 0 and 3 set the same views and both call onStop, case 2 calls onStart, and
            // cases 1 and 5 change only the icon, keeping the progress value and calling no
            // callback.
            case 0:
                this.mPlayProgress.setIndeterminate(false);
                mPlayProgress.setProgress(0);
                mPlayStatus.setImageDrawable(getResources().getDrawable(R.drawable.all_phonetics_play));
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                if (mStatusUpdateCallback != null) {
                    mStatusUpdateCallback.onStop();
                }
                break;
            case 1:
                this.mPlayProgress.setIndeterminate(false);
                mPlayStatus.setImageDrawable(getResources().getDrawable(R.drawable.all_phonetics_stop));
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                break;
            case 2:
                this.mPlayProgress.setIndeterminate(false);
                mPlayProgress.setProgress(0);
                mPlayStatus.setImageDrawable(getResources().getDrawable(R.drawable.all_phonetics_stop));
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                if (mStatusUpdateCallback != null) {
                    mStatusUpdateCallback.onStart();
                }
                break;
            case 3:
                this.mPlayProgress.setIndeterminate(false);
                mPlayProgress.setProgress(0);
                mPlayStatus.setImageDrawable(getResources().getDrawable(R.drawable.all_phonetics_play));
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                if (mStatusUpdateCallback != null) {
                    mStatusUpdateCallback.onStop();
                }
                break;
            case 4:
                this.mPlayProgress.setIndeterminate(false);
                mPlayStatus.setImageDrawable(getResources().getDrawable(R.drawable.all_phonetics_stop));
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                if (status.duration != 0){
                    // Progress is scaled to the bar's max with the multiplication first: with max
                    // 100, progress 3000 and duration 12000 the bar gets 25, where dividing first
                    // would give 0; a zero duration skips the update.
                    mPlayProgress.setProgress(mPlayProgress.getMax() * status.progress / status.duration);
                }
                if (mStatusUpdateCallback != null) {
                    mStatusUpdateCallback.onUpdate();
                }
                break;
            case 5:
                this.mPlayProgress.setIndeterminate(false);
                mPlayStatus.setImageDrawable(getResources().getDrawable(R.drawable.all_phonetics_stop));
                mPlayStatus.setVisibility(View.VISIBLE);
                mDownloadProgress.setVisibility(View.GONE);
                break;
            case 100:
                this.mPlayProgress.setIndeterminate(false);
                this.mPlayStatus.setVisibility(View.GONE);
                this.mPlayProgress.setProgress(0);
                this.mDownloadProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
    
    public void updateStatus(Attachment att) {
        // Shows the attachment's duration followed by a double quote, so 12 becomes 12"; att must
        // not be null.
        mLen.setText(String.format("%d\"", att.duration));
    }
    
    public void setStatusUpdateCallback(StatusUpdateCallback callback) {
        mStatusUpdateCallback = callback;
    }
    
    /**
     * Like setPlayButtonClickListener, with no download listener: a click operates on the audio
     * attachment, then tells the caller's listener.
     */
    public void bind(final Attachment audioAtt, final MediaPlayerObserver playerObserver, final OnClickListener onClickListener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs after operateOnAttachment on every click, including
                // when that method returned early.
                operateOnAttachment(audioAtt, playerObserver, null);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /** Same as setStatusUpdateCallback (ppl/PPLComposeListItemLL). */
    public void setPlayListener(StatusUpdateCallback callback) {
        setStatusUpdateCallback(callback);
    }
}
