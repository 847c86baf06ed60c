package com.mi.live.engine.player3;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.xiaomi.player.callback.PlayerCallback;
import com.xiaomi.player.datastruct.VideoSize;
import com.xiaomi.player.enums.AVErrorState;

import org.greenrobot.eventbus.EventBus;

/**
 * Bridges the player library's callbacks to the IjkMediaPlayer it was built with. Events that
 * reach app listeners are wrapped in a notifier Runnable and posted to player.handler instead of
 * being run on the callback's own thread. When player.handler is null the event is dropped rather
 * than queued for later. Start and resume mark the player active through ClickUtils unless
 * player.stateLocked is set, while stop and pause always mark it inactive. Some callbacks are only
 * logged or ignored.
 */
class PlayerEventHandler implements PlayerCallback {
	final IjkMediaPlayer player;

	PlayerEventHandler(IjkMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onAudioRenderingStart() {
		// no UI related operation
		MyLog.d("IjkMediaPlayer", "debug::onAudioRenderingStart ");
	}

	@Override
	public void onVideoRenderingStart() {
		MyLog.d("IjkMediaPlayer", "debug::onVideoRenderingStart");

		// Posted sticky, so a subscriber that registers after the first frame still gets the most
		// recent event.
		EventBus.getDefault().postSticky(new IjkMediaPlayer.RenderingStartEvent());

		if (player.handler != null) {
			// The prepared callback is raised on the first rendered video frame, not at stream
			// open.
			player.handler.post(new PreparedNotifier(this));
		}
	}

	@Override
	public void onStartBuffering() {
		if (player.handler != null) {
			player.handler.post(new BufferingStartNotifier(this));
		}
	}

	@Override
	public void onStartPlaying() {
		if (player.handler != null) {
			// Playback starting is reported as buffering end, the 702 info code, which pairs with
			// the 701 posted by onStartBuffering.
			player.handler.post(new BufferingEndNotifier(this));
		}
	}

	@Override
	public void onFirstPacketRecved() {
		// no UI related operation
	}

	@Override
	public void onStartWithTimeInvalid(long request_time_ms) {
		// no UI related operation
	}

	@Override
	public void onPlayerStarted() {
		MyLog.d("IjkMediaPlayer", "debug::onPlayerStarted ");
		// While stateLocked is true the active mark is skipped, but onPlayerStoped and
		// onPlayerPaused still mark the player inactive.
		if (!player.stateLocked) {
			ClickUtils.onPlayerActive();
		}
	}

	@Override
	public void onPlayerStoped() {
		MyLog.d("IjkMediaPlayer", "debug::onPlayerStopped ");
		ClickUtils.onPlayerInactive();
	}

	@Override
	public void onPlayerPaused() {
		MyLog.d("IjkMediaPlayer", "debug::onPlayerPaused ");
		ClickUtils.onPlayerInactive();
	}

	@Override
	public void onPlayerResumed() {
		MyLog.d("IjkMediaPlayer", "debug::onPlayerResumed ");
		if (!player.stateLocked) {
			ClickUtils.onPlayerActive();
		}
	}

	@Override
	public void onSeekCompleted() {
		MyLog.d("IjkMediaPlayer", "debug::onSeekCompleted ");
		if (player.handler != null) {
			player.handler.post(new SeekCompleteNotifier(this));
		}
	}

	@Override
	public void onStreamEOF() {
		MyLog.d("IjkMediaPlayer", "debug::onStreamEOF ");
		if (player.handler != null) {
			player.handler.post(new CompletionNotifier(this));
		}
	}

	@Override
	public void onOpenStreamFailed(AVErrorState errorState) {
		MyLog.d("IjkMediaPlayer", "debug::onOpenStreamFailed ");
		if (player.handler != null) {
			player.handler.post(new ErrorNotifier(this, errorState));
		}
	}

	@Override
	public void onVideoSizeChanged(VideoSize size) {
		MyLog.d("IjkMediaPlayer", "debug::onVideoSizeChanged ");
		if (player.handler != null) {
			player.handler.post(new VideoSizeNotifier(this, size));
		}
	}
}
