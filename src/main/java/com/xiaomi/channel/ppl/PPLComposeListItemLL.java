/*
 * Renders one row of the ppl chat list. bind picks what the row shows from a ComposeMessageEvent:
 * a wall audio player, a centered system tip, or a bubble whose content is inflated into container
 * by type (23 audio, 25 text, 26 tap text). It then sets send state, alignment, time text and the
 * selection checkbox. Every view field is looked up in onFinishInflate, so bind must only run
 * after inflation. Taps reach onItemClick, which is public and also called by GuideOkListener. The
 * static listener classes keep a reference to the row and refresh it by making host call
 * notifyDataSetChanged, which rebinds the rows.
 */
package com.xiaomi.channel.ppl;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.attachment.AttachmentUrlBuilder;
import com.xiaomi.channel.providers.MessageDatabase;
import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.AudioStateListener;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.network.NetworkChangeListener;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.miui.stat.MiuiStatParams;
import com.xiaomi.channel.namecard.NameCardLauncher;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.AudioListenerHelper;
import com.xiaomi.channel.ui.WallAudioPlayLayout;

import java.io.File;
import java.util.HashMap;

public class PPLComposeListItemLL extends LinearLayout {

	/**
	 * Shown only while selectionMode is on; updateCheckBox sets its checked state from host's
	 * selection on every bind.
	 */
	public CheckBox selectCheckBox;

	Context context;

	TextView resendText;
	WallAudioPlayLayout wallAudioPlayer;
	private TextView systemTipText;

	View sendingView;
	private ViewGroup container;

	private LinearLayout bubbleLayout;
	private LinearLayout audioLayout;
	private FrameLayout systemTipLayout;

	private TextView messageText;
	private TextView timeText;
	private TextView durationText;
	private TextView voiceDurationText;

	private View unreadDot;
	/**
	 * Replaced on every bind. The listener classes read it to reach the activity and to request a
	 * rebind, and they check it for null.
	 */
	MessageListAdapter host;

	/**
	 * Set through setSelectionMode but read only by updateCheckBox, so a change shows up on the
	 * next bind.
	 */
	private boolean selectionMode;

	/**
	 * Created lazily by ensureListener, once per row instance.
	 */
	private NetworkChangeListener listener;

	Handler handler;
	/**
	 * Built on the first showGuideDialog call and then reused by this row.
	 */
	Dialog guideDialog;
	AudioListenerHelper audioListenerHelper;

	/**
	 * An outgoing message still in status 1 for longer than this (45 000 ms) gets the resend
	 * button. A younger one schedules a rebind for when the window ends.
	 */
	public static final int RECALL_WINDOW_MILLIS = 45000;

	/**
	 * Flags for the absolute date and time that formatTime returns for messages not within the
	 * last hour.
	 */
	public static final int DATE_FORMAT_FLAGS = DateUtils.FORMAT_SHOW_YEAR
			| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;

	public PPLComposeListItemLL(Context context) {
		super(context);
		this.context = context;
	}

	public PPLComposeListItemLL(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Blocks focus for child views so the list row, not its children, keeps focus. This is set
		// only on the attribute constructor used by layout inflation.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Replaces container's content with a fresh inflation of resId. The row holds one content view
	 * at child index 0, which onItemClick relies on when it looks for the sound layout.
	 */
	private void inflateContent(int resId) {
		container.removeAllViews();
		View contentView = LayoutInflater.from(context).inflate(resId, null,
				false);
		// Inflating with a null root leaves the view without a parent. If one were present, it
		// would be emptied here so addView does not throw.
		if (contentView.getParent() != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}
		container.addView(contentView);
		((ViewGroup) container.getChildAt(0)).setVisibility(View.VISIBLE);
	}

	private void setupSoundLayout(SoundPlayLayout sound) {
		// Sets drawables and a player listener, then turns off the layout's own click handling.
		// Playback is started from onItemClick instead.
		sound.setDrawables(2130837854, 2130837855);
		sound.setPlayerListener(new AudioStateListener(3),
				SoundPlayLayout.DEFAULT_STYLE);
		sound.setOnClickListener(null);
		sound.setClickable(false);
	}

	private void bindAttachment(SoundPlayLayout sound, Attachment attachment) {
		sound.setAttachment(attachment);
		sound.setStyle(SoundPlayLayout.DEFAULT_STYLE);
	}

	/**
	 * Smiley parsing runs first. Linkify then turns every recognised pattern into a link, and
	 * LinkMovementMethod makes those links respond to taps.
	 */
	private void showText(ComposeMessageEvent event, String text) {
		SmileyTextUtils
				.setSmileyText(messageText, text);
		Linkify.addLinks(messageText, Linkify.ALL);
		messageText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Writes outbound_status 4 to the Sms row whose _id matches. In bind this runs for a type 25
	 * message starting with "003#" in status 0, just before the guide dialog. Any row count other
	 * than 1 is only logged.
	 */
	private void updateSmsOutboundStatus(String _Id, Context context) {
		ContentValues values = new ContentValues();
		values.put("outbound_status", Integer.valueOf(4));
		StringBuilder sb = new StringBuilder();
		// The selection is built as "_id=<id>" with no arguments. The only caller passes
		// String.valueOf of a long.
		sb.append("_id").append("=").append(_Id);

		ContentResolver cr = context.getContentResolver();
		int rowCount = cr.update(WifiMessage.Sms.CONTENT_URI, values,
				sb.toString(), null);
		if (rowCount != 1) {
			MyLog.warn(String.format("PPLComposeListItemLL.unexpected result count (%d) when update the Sms outbound status", rowCount));
		}
	}

	/**
	 * Swaps the background by side and moves the wider horizontal padding to that side. Example:
	 * left 20, right 8, bottom 6 gives (20,6,8,6) for left and (8,6,20,6) otherwise. A recycled
	 * view can switch sides without losing either value. The top padding is set equal to the
	 * bottom padding.
	 */
	private void setBubbleBackground(boolean left, int viewId) {
		ViewGroup target = (ViewGroup) findViewById(viewId);
		int oldPaddingBottom = target.getPaddingBottom();
		int oldPaddingLeft = target.getPaddingLeft();
		int oldPaddingRight = target.getPaddingRight();
		if (left) {
			target.setBackgroundResource(2130839156);
			target.setPadding(Math.max(oldPaddingLeft, oldPaddingRight),
					oldPaddingBottom, Math.min(oldPaddingLeft,
							oldPaddingRight), oldPaddingBottom);
		} else {
			target.setBackgroundResource(2130839157);
			target.setPadding(Math.min(oldPaddingLeft, oldPaddingRight),
					oldPaddingBottom, Math.max(oldPaddingLeft,
							oldPaddingRight), oldPaddingBottom);
		}
	}

	private void ensureListener() {
		if (listener == null) {
			listener = new NetworkListener(this);
		}
	}

	/**
	 * Rows are recycled, so parts shown for an earlier message must be hidden before the new one
	 * is bound.
	 */
	private void hideAllViews() {
		bubbleLayout.setVisibility(View.GONE);
		audioLayout.setVisibility(View.GONE);
		systemTipLayout.setVisibility(View.GONE);
		unreadDot.setVisibility(View.GONE);
		durationText.setVisibility(View.GONE);
		voiceDurationText.setVisibility(View.GONE);
		resendText.setVisibility(View.GONE);
	}

	private void updateCheckBox(ComposeMessageEvent event) {
		selectCheckBox.setVisibility(selectionMode ? View.VISIBLE
				: View.GONE);
		// With select-all on, the selected ids are exceptions. A row whose id is in the set shows
		// unchecked; any other row shows checked.
		if (selectionMode) {
			boolean checked = host.getSelectedIds()
					.contains(event.messageId);
			selectCheckBox.setChecked(host.isSelectAll() ? !checked
					: checked);
		}
	}

	private void bindTapHandler(ComposeMessageEvent event) {
		TextView textView = (TextView) findViewById(R.id.tap_view);
		textView.setOnClickListener(new TapClickListener(this, textView, event));
	}

	private void showGuideDialog(final ComposeMessageEvent event) {
		// The dialog is built from the host activity, not from the row's context, and its close
		// button only dismisses it.
		if (guideDialog == null) {
			LayoutInflater inflater = host.getActivity()
					.getLayoutInflater();
			View view = inflater.inflate(2130903456, null);
			guideDialog = new Dialog(host.getActivity(), 2131558458);
			guideDialog.setContentView(view);

			view.findViewById(R.id.guide_ok).setOnClickListener(
					new GuideOkListener(this, event));
			view.findViewById(R.id.guide_close).setOnClickListener(
					new GuideCloseListener(this));
		}
		// The ok listener is replaced on every call so it acts on the current event, even when the
		// dialog was built for an earlier one.
		guideDialog.findViewById(R.id.guide_ok).setOnClickListener(
				new GuideOkListener(this, event));

		if (!guideDialog.isShowing()) {
			guideDialog.show();
		}
	}

	private void bindText(ComposeMessageEvent event) {
		LinearLayout textMessage = (LinearLayout) findViewById(R.id.text_message);
		textMessage.setVisibility(View.VISIBLE);
		String textStr;
		// Text starting with "0" that is at least 4 chars long loses its first four chars, so
		// "003#hello" shows "hello". "0abc" leaves an empty string, and the smiley and link pass
		// is then skipped.
		if (event.text.startsWith("0") && event.text.length() >= 4) {
			textStr = event.text.substring(4);
		} else {
			textStr = event.text;
		}

		messageText = (TextView) findViewById(R.id.message_text);
		messageText.setGravity(Gravity.CENTER);
		messageText
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
		// setText runs even for empty text, so the recycled TextView never keeps the previous
		// message.
		messageText.setText(textStr);
		if (!TextUtils.isEmpty(textStr)) {
			showText(event, textStr);
		}
	}

	/**
	 * Time since sending decides the case. Example: sent 30 s ago, so DelayedRetryRunnable is
	 * posted to run after 15 s. Sent 50 s ago, so resend appears at once and its tap sends the
	 * message again.
	 */
	private void bindSendingState(ComposeMessageEvent event) {
		long passedTime = System.currentTimeMillis() - event.time;

		long now = System.currentTimeMillis();
		if (now - event.time > RECALL_WINDOW_MILLIS) {
			sendingView.setVisibility(GONE);
			resendText.setVisibility(VISIBLE);
			resendText.setOnClickListener(new RetryClickListener(this, event));
		} else {
			// The delayed rebind makes host redraw every row. By then this message is past the
			// window and takes the resend branch if it is still in status 1.
			sendingView.postDelayed(new DelayedRetryRunnable(this),
					RECALL_WINDOW_MILLIS - passedTime);
		}
	}

	private void bindWallAudio(ComposeMessageEvent event) {
		// The observer forwards player state to wallAudioPlayer through AudioFinishCallback.
		// WallAudioCallback clears the unread dot on click. WallAudioListener registers
		// audioListenerHelper while the audio plays.
		Attachment att = MessageDatabase.getAttachment(event.messageId, context);
		MediaPlayerObserver player = MediaPlayerObserver.createObserver(context,
				new AudioFinishCallback(this));
		wallAudioPlayer.bind(
				att,
				player,
				new WallAudioCallback(this, att, player));
		wallAudioPlayer.setPlayListener(new WallAudioListener(this));
	}

	private void bindAudio(ComposeMessageEvent event) {
		Attachment att = MessageDatabase.getAttachment(event.messageId, context);
		// Direction "1" is the side that bindGravity puts on the left. The same test picks the
		// bubble background and which duration text is shown.
		boolean isReceivedMessage = event.direction.equals("1");

		SoundPlayLayout sound = (SoundPlayLayout) findViewById(R.id.sound_play_layout);
		sound.setVisibility(View.VISIBLE);

		setupSoundLayout(sound);

		// Without an attachment only an error is logged. The freshly inflated sound layout then
		// gets no attachment, background or duration.
		if (att == null) {
			MyLog.error("pplComposeListLL bindAudioMessage...att == null");
		} else {
			setBubbleBackground(isReceivedMessage, 2131230933);
			bindAudioDuration(event);
			bindAttachment(sound, att);
		}
	}

	private void bindAudioDuration(ComposeMessageEvent event) {
		// The attachment is read again from the database. Its one caller runs only after a
		// non-null check.
		Attachment att = MessageDatabase.getAttachment(event.messageId, context);
		boolean isReceivedMessage = event.direction.equals("1");
		if (isReceivedMessage) {
			// A local url counts as unread: the dot is shown and durationText's compound drawables
			// are cleared.
			if (AttachmentUrlBuilder.isLocal(att.url)) {// 未读
				unreadDot.setVisibility(View.VISIBLE);
				durationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
			} else {
				unreadDot.setVisibility(View.GONE);
			}
			// A duration of 0 shows "...". Otherwise it shows the seconds with a trailing quote,
			// for example 7".
			durationText.setText(att.duration != 0 ? String.format("%d\"",
					att.duration) : "...");
			durationText.setVisibility(View.VISIBLE);
		} else {
			voiceDurationText.setVisibility(View.VISIBLE);
			voiceDurationText.setText(att.duration != 0 ? String.format("%d\"",
					att.duration) : "...");
		}
	}

	/**
	 * Runs whatever click handling wallAudioPlayer has. It does nothing if that view was not found
	 * at inflation.
	 */
	public void playAudio() {
		if (null != wallAudioPlayer) {
			wallAudioPlayer.performClick();
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void bind(MessageListAdapter host, ComposeMessageEvent event) {
		this.host = host;
		// Long press is turned off for every row.
		setLongClickable(false);

		ensureListener();
		hideAllViews();

		// Wall messages use audioLayout only and skip bindStatus and bindGravity.
		if (event.isWall) {
			audioLayout.setVisibility(View.VISIBLE);
			bindWallAudio(event);
		} else {
			// A type 25 text starting with "001$" becomes a centered system tip, with those four
			// chars cut off. No bubble, status or alignment is bound for it.
			if (event.type == 25 && event.text.startsWith("001$")) {
				systemTipLayout.setVisibility(View.VISIBLE);
				systemTipText.setText(event.text.substring(4));
			} else {
				bubbleLayout.setVisibility(View.VISIBLE);
				switch (event.type) {
				case 23:
					inflateContent(2130903080);
					bindAudio(event);
					break;
				case 25:
					inflateContent(2130903088);
					bindText(event);
					// Only a "003#" text still in status 0 marks its Sms row and opens the guide
					// dialog. Its ok button later leads to onItemClick and the name card.
					if (null != event.text && event.text.startsWith("003#") && event.status == 0) {
						updateSmsOutboundStatus(String.valueOf(event.messageId), context);
						showGuideDialog(event);
					}
					break;
				case 26:
					inflateContent(2130903461);
					bindTapHandler(event);
					break;
				default:
				}
				// Status and gravity are bound for every bubble, whatever its type.
				bindStatus(event);
				bindGravity(event);
			}
		}

		// The time text is always set; showTime only decides whether it is visible.
		timeText.setVisibility(event.showTime ? View.VISIBLE : View.GONE);
		timeText.setText(formatTime(event));

		updateCheckBox(event);
	}

	/**
	 * Directions "1" and "2" hide the sending indicator. "0" shows it, and only status 1 adds the
	 * timed resend logic. Any other direction leaves the indicator as it was.
	 */
	public void bindStatus(ComposeMessageEvent sms) {
		if (sms.direction.equals("1")
				|| sms.direction.equals("2")) {
			sendingView.setVisibility(GONE);
			sendingView.setVisibility(View.GONE);
		} else if (sms.direction.equals("0")) {
			sendingView.setVisibility(VISIBLE);
			// Within bind, statuses other than 1 keep the indicator visible and resend hidden, as
			// hideAllViews left it.
			switch (sms.status) {
			case 1:
				bindSendingState(sms);
				break;
			default:
			}
		}
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * "1" aligns left, "0" aligns right, and any other direction centers the bubble.
	 */
	public void bindGravity(ComposeMessageEvent event) {
		if (event.direction.equals("1")) {
			bubbleLayout.setGravity(Gravity.LEFT);
		} else if (event.direction.equals("0")) {
			bubbleLayout.setGravity(Gravity.RIGHT);
		} else {
			bubbleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}


	/**
	 * Falls back to the absolute date (DATE_FORMAT_FLAGS). It is replaced by a relative text only
	 * for messages between 0 and 1 hour old.
	 */
	public String formatTime(ComposeMessageEvent event) {
		String date = DateUtils.formatDateTime(context, event.time,
				DATE_FORMAT_FLAGS);
		long now = System.currentTimeMillis();
		// Despite the name, this is a difference in milliseconds.
		long seconds = now - event.time;


		// A future time (negative difference) or one an hour or more old keeps the absolute date.
		// Under 30 s it uses a fixed string; otherwise it shows minutes.
		if (seconds > 0 && seconds < 60 * 60 * 1000) {
			if (seconds < 30 * 1000) 
			{
				date = context.getString(2131493096);
			} 
			else {
				// Adding 0.5 before rounding pushes the value up. 45 s gives 0.75+0.5, so 1. 60 s
				// gives 1.5, so 2. Just under an hour gives 60.
				long minutes = Math.round(seconds * 1.0 / (60 * 1000)
						+ 0.5);
				date = context
						.getString(2131493454, minutes);
			}
		}
		return date;
	}

	public void onItemClick(ComposeMessageEvent event) {		
		if (null != event) {

			// Only non-wall audio plays here. The three network checks run in order, each showing
			// a toast and returning, so mobile data also blocks playback.
			if (event.type == 23 && !event.isWall) {

				if (NetworkState.isNetworkUnavailable()) {
					Toast.makeText(getContext(),
							2131493108,
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (NetworkState.isMobileNetwork()) {
					Toast.makeText(getContext(),
							2131495546,
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (NetworkState.isOffline()) {
					Toast.makeText(getContext(),
							2131493690,
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The attachment carried by the event is preferred; the database is the fallback.
				Attachment attachment = event.attachment;
				if (attachment == null) {
					attachment = MessageDatabase.getAttachment(
							event.messageId, context);
				}
				if (attachment == null) {
					MyLog.error("PPL forwardOnItemClick att == null");
				} else {
					// The sound layout is looked up in container's first child. It is null unless
					// the row was last bound as audio, and then nothing plays.
					SoundPlayLayout sound = (SoundPlayLayout) ((ViewGroup) container
							.getChildAt(0)).findViewById(R.id.sound_play_layout);
					if (null != sound) {
						boolean isSelf = event.direction.equals("1");
						// For directions other than "1", playback starts only when the local file
						// exists. For "1" it always starts and passes the buddy's accountName with
						// true.
						if (!isSelf) {
							sound.setAttachment(attachment);
							sound.setStyle(SoundPlayLayout.DEFAULT_STYLE);
							if (!TextUtils.isEmpty(attachment.localPath)
									&& new File(attachment.localPath).isFile()) {
								sound.startPlayback(event.messageId,
										host.getConversationId(), null, false);
							}
						} else {
							sound.setAttachment(attachment);
							sound.setStyle(SoundPlayLayout.DEFAULT_STYLE);
							sound.startPlayback(
									event.messageId,
									host.getConversationId(),
									BuddyCache
											.getBuddyEntry(event.buddyId, context).accountName,
									true);
						}
					}
				}
			} else if (event.text != null && event.text.startsWith("003#")) {
				BuddyEntry be = BuddyCache.getBuddyEntry(event.buddyId,
						context);
				HashMap<String, String> params = MiuiStatParams.create();
				params.put("account", JIDUtils.getAccount(be.accountName));
				params.put("refer", "ppl");
				NameCardLauncher.launch(context, params);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// bind, onItemClick and the listener classes all use the fields found here.
		systemTipText = (TextView) findViewById(R.id.system_tip_text);
		container = (ViewGroup) findViewById(R.id.container);
		timeText = (TextView) findViewById(R.id.date_text);

		bubbleLayout = (LinearLayout) findViewById(R.id.bubble);
		audioLayout = (LinearLayout) findViewById(R.id.audio_layout);
		systemTipLayout = (FrameLayout) findViewById(R.id.system_tip_layout);
		wallAudioPlayer = (WallAudioPlayLayout) (audioLayout
				.findViewById(R.id.wall_audio_play_layout));
		// context is cast to Activity, so the row must be inflated with an Activity context.
		// 2131231153 is looked up in that activity's window, not in the row.
		audioListenerHelper = new AudioListenerHelper((Activity) context,
				((Activity) context).findViewById(2131231153));

		sendingView = findViewById(R.id.sending);
		resendText = (TextView) findViewById(R.id.button_resend);
		durationText = (TextView) findViewById(R.id.duration);
		unreadDot = findViewById(R.id.unread_indicator);
		voiceDurationText = (TextView) findViewById(R.id.voice_duration);

		selectCheckBox = (CheckBox) findViewById(R.id.select);
	}

	/** The guide dialog's close button dismisses the dialog. */
	static class GuideCloseListener implements View.OnClickListener {
		private final PPLComposeListItemLL item;

		GuideCloseListener(PPLComposeListItemLL item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// guideDialog is set before this listener is created, so it is non-null here.
			item.guideDialog.dismiss();
		}
	}

	/** When the network comes back the rows are bound again, so their send state is current. */
	static class NetworkListener implements NetworkChangeListener {
		private final PPLComposeListItemLL item;

		NetworkListener(PPLComposeListItemLL item) {
			this.item = item;
		}

		@Override
		public void onNetworkChanged(boolean connected) {
			// Reacts only to a reconnect, and only once bind has set host.
			if (connected && item.host != null) {
				item.host.notifyDataSetChanged();
			}
		}
	}

	/** A tap text (type 26) starts a reply: the record permission check of the chat screen. */
	static class TapClickListener implements View.OnClickListener {
		private final PPLComposeListItemLL item;
		private final TextView textView;
		private final ComposeMessageEvent event;

		TapClickListener(PPLComposeListItemLL item, TextView textView, ComposeMessageEvent event) {
			this.item = item;
			this.textView = textView;
			this.event = event;
		}

		@Override
		public void onClick(View v) {
			// Only a PPLComposeActivity host can run the permission check; under any other
			// activity the tap does nothing.
			if (item.host != null && item.host.getActivity() instanceof PPLComposeActivity) {
				((PPLComposeActivity) item.host.getActivity()).checkRecordPermission();
			}
		}
	}

	/** The guide dialog's ok button closes it and opens the buddy's name card, as a tap on the row does. */
	static class GuideOkListener implements View.OnClickListener {
		private final PPLComposeListItemLL item;
		private final ComposeMessageEvent event;

		GuideOkListener(PPLComposeListItemLL item, ComposeMessageEvent event) {
			this.item = item;
			this.event = event;
		}

		@Override
		public void onClick(View v) {
			item.guideDialog.dismiss();
			item.onItemClick(event);
		}
	}

	/** The resend button sends the message again (PPLComposeActivity.SendMessageTask). */
	static class RetryClickListener implements View.OnClickListener {
		private final PPLComposeListItemLL item;
		private final ComposeMessageEvent event;

		RetryClickListener(PPLComposeListItemLL item, ComposeMessageEvent event) {
			this.item = item;
			this.event = event;
		}

		@Override
		public void onClick(View v) {
			if (item.host != null && item.host.getActivity() instanceof PPLComposeActivity) {
				PPLComposeActivity activity = (PPLComposeActivity) item.host.getActivity();
				// The indicators switch before the task starts. The next rebind decides again from
				// the event's status.
				item.resendText.setVisibility(View.GONE);
				item.sendingView.setVisibility(View.VISIBLE);
				// The send needs the message id and the accountName of the activity's current
				// buddy.
				new PPLComposeActivity.SendMessageTask(activity, event.messageId,
						activity.buddy.accountName).execute(new Void[0]);
			}
		}
	}

	/** At the end of the sending window the rows are bound again, which shows resend if still due. */
	static class DelayedRetryRunnable implements Runnable {
		private final PPLComposeListItemLL item;

		DelayedRetryRunnable(PPLComposeListItemLL item) {
			this.item = item;
		}

		@Override
		public void run() {
			// Rows never bound have no host, and the callback does nothing for them.
			if (item.host != null) {
				item.host.notifyDataSetChanged();
			}
		}
	}

	/** Shows the player's states on the wall audio layout. */
	static class AudioFinishCallback implements MediaPlayerObserver.PlayStatusListener {
		private final PPLComposeListItemLL item;

		AudioFinishCallback(PPLComposeListItemLL item) {
			this.item = item;
		}

		@Override
		public void onPlayStatusChanged(com.xiaomi.channel.common.audio.PlayerStatus newStatus) {
			// A missing wall player view simply drops the status update.
			if (item.wallAudioPlayer != null) {
				item.wallAudioPlayer.updateStatus(newStatus);
			}
		}
	}

	/** A click on the opening audio marks it heard: the unread dot goes away. */
	static class WallAudioCallback implements View.OnClickListener {
		private final PPLComposeListItemLL item;
		private final Attachment attachment;
		private final MediaPlayerObserver player;

		WallAudioCallback(PPLComposeListItemLL item, Attachment attachment,
				MediaPlayerObserver player) {
			this.item = item;
			this.attachment = attachment;
			this.player = player;
		}

		@Override
		public void onClick(View v) {
			// Only the view changes; nothing is written to the attachment or the database.
			item.unreadDot.setVisibility(View.GONE);
		}
	}

	/** While the opening audio plays the proximity/headset listener is registered. */
	static class WallAudioListener implements WallAudioPlayLayout.StatusUpdateCallback {
		private final PPLComposeListItemLL item;

		WallAudioListener(PPLComposeListItemLL item) {
			this.item = item;
		}

		@Override
		public void onStart() {
			// Registration and unregistration follow the player's start and stop callbacks in
			// pairs; onUpdate does nothing.
			item.audioListenerHelper.register();
		}

		@Override
		public void onUpdate() {
		}

		@Override
		public void onStop() {
			item.audioListenerHelper.unregister();
		}
	}
}
