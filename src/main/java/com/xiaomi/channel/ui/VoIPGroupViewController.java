package com.xiaomi.channel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.data.VoipDataModel;
import com.base.log.MyLog;
import com.xiaomi.channel.relay.MediaRelayChannels;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.DebugLogUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData;
import com.xiaomi.channel.util.MiliaoStatistic;

/**
 * Drives the group VoIP call UI inside a chat screen. Shared call state lives in the VoipDataModel
 * singleton, so several controllers can see the same session.
 */
public class VoIPGroupViewController {
    
    private VoIPGroupMemberAdapter memberAdapter;
    ComposeMessageActivity activity;
    Context context;
    TextView statusText;
    TextView muteText;
    View speakerButton;
    BuddyEntry buddy;
    GridView memberGrid;
    final VoipDataModel dataModel = VoipDataModel.getInstance();
    /**
     * Starts true so that nothing treats the call as live until startCall clears it. dropCall sets
     * it back.
     */
    boolean dropped = true;
    private View muteButton;
    private View memberPanel;
    private BroadcastReceiver voipReceiver = null;
    private BroadcastReceiver phoneStateReceiver = null;
    
	/**
	 * The media listener and callback are created once per controller. startCall and onResume hand
	 * these same instances to AudioCallUtils.setMediaListeners.
	 */
	com.lorlator.mobile.mediasdk.MediaReadyListener mediaStatusListener = new XMOnMediaConnectionStatusListener(this);

    
    final com.lorlator.mobile.mediasdk.r mediaCallback = new VoIPGroupMediaCallback(this);
    
    public VoIPGroupViewController(ComposeMessageActivity activity, BuddyEntry buddy) {
        context = AppContext.getContext();
        this.activity = activity;
        this.buddy = buddy;
    }
    
    // cinfo has the form "<call id>;<relay channel info>"
    private void handleChannelInfo(String cinfo) {
        if (TextUtils.isEmpty(cinfo)) {
            return;
        }
        
        MyLog.info("GVOIP: received the cinfo: " + cinfo);
        
        String[] cons = cinfo.split(";");
        if (cons.length < 2) {
            MyLog.warn("GVOIP: channel Infomation is not correct!");
            return;
        }

        if (!AudioCallUtils.isCurrentSession(cons[0])) {
            return;
        }
        
        // A null session means the relay could not give a channel. The user is told and the whole
        // call is dropped.
        dataModel.relaySession = MediaRelayChannels.requestChannel(cons[1]);
        if (dataModel.relaySession != null) {
            AudioCallUtils.startVoipService(context, 2, false, false);
            MyLog.info("GVOIP: Successfully request the channel from media relay manager!");
        } else {
            MyLog.warn("GVOIP: Failed to request the channel from media relay manager!");
            Toast.makeText(context, context.getString(R.string.voip_request_failed), Toast.LENGTH_SHORT).show();
            dropCall();
        }        
    }
    
    /**
     * Posts to the UI thread, because callers such as media and broadcast callbacks may run on
     * other threads.
     */
    private void setCallUiShown(boolean shown) {
        activity.runOnUiThread(new VoIPGroupShownUiRunnable(this, shown));
    }
    
    private void setCallUiActive(boolean active) {
        activity.runOnUiThread(new VoIPGroupActiveUiRunnable(this, active));
    }

    /**
     * Create the views in the activity, data updating should be done by
     * refreshMembers.
     */
    final void initViews() {
        ViewStub stub = (ViewStub)activity.findViewById(R.id.chat_group_voip_stub);
        stub.inflate();
        statusText = (TextView)activity.findViewById(R.id.floating_layer_text);
        statusText.setText(R.string.voip_text_drop);
        statusText.setOnClickListener(new VoIPGroupStatusClickListener(this));
        muteButton = activity.findViewById(R.id.voip_group_mute_btn);
        muteButton.setOnTouchListener(new VoIPGroupMuteTouchListener(this));
        muteText = (TextView)activity.findViewById(R.id.voip_group_mute_text);
        View.OnClickListener actionListener = new VoIPGroupActionClickListener(this);
        muteText.setOnClickListener(actionListener);
        speakerButton = activity.findViewById(R.id.voip_group_speaker_btn);
        speakerButton.setOnClickListener(actionListener);
        memberGrid = (GridView)activity.findViewById(R.id.voip_group_grid);
        memberAdapter = new VoIPGroupMemberAdapter();
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new VoIPGroupMemberClickListener(this));
        
    }
    
    final TextView getStatusText() {
        if (statusText == null) {
            initViews();
        }
        return statusText;
    }
    
    final TextView getMuteText() {
        if (muteText == null) {
            initViews();
        }
        return muteText;
    }
    /**
     * Callers must go through these getters rather than the fields. That way the views exist
     * before they are used.
     */
    private View getMuteButton() {
        if (muteButton == null) {
            initViews();
        }
        return muteButton;
    }
    
    final View getSpeakerButton() {
        if (speakerButton == null) {
            initViews();
        }
        return speakerButton;
    }
    
    final GridView getMemberGrid() {
        if (memberGrid == null) {
            initViews();
        }
        return memberGrid;
    }
    
    private VoIPGroupMemberAdapter getMemberAdapter() {
        if (memberAdapter == null) {
            initViews();
        }
        return memberAdapter;
    }
    
    private void showJoinConflictDialog() {
        new AlertDialogBuilder(activity).setTitle(R.string.voip_call_out_confirm)
        .setMessage(R.string.voip_conflict_in_group)
        .setPositiveButton(R.string.voip_join_anyway, new VoIPGroupConflictJoinListener(this))
        .setNegativeButton(R.string.Cancel, null).show();
    }
    
    /**
     * Binds the call session to the current buddy and starts the call.
     */
    final void startCallAsCaller() {
        dataModel.contactId = buddy.accountName;
        dataModel.lastUpdateTime = buddy.mBuddyId;
        this.startCall();
    }
    
    /**
     * Reads the count and speaker views straight from the activity, so initViews must already have
     * run.
     */
    final void refreshMembers() {
        TextView size = (TextView)activity.findViewById(R.id.voip_group_memcount);
        size.setText(context.getString(R.string.voip_mem_count, dataModel.groupMembers.size()));
        TextView speaking = (TextView)activity.findViewById(R.id.voip_group_speaker);
        if (dataModel.speakingIndexes != null && dataModel.speakingIndexes.length > 0) {
            speaking.setText(context.getString(R.string.voip_speaker, AudioCallUtils.getSpeakingNames()));
        } else {
            speaking.setText("");
        }
        this.getMemberAdapter().notifyDataSetChanged();
    }
    
    /**
     * Each receiver is registered only while its field is null. That keeps repeated calls from
     * onResume from registering it twice.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("com.xiaomi.channel.voip_received");
        if (voipReceiver == null) {
            voipReceiver = new VoIPGroupCallReceiver(this);
            activity.registerReceiver(voipReceiver, filter);
        }
        
        filter = new IntentFilter("com.xiaomi.channel.phone_state_received");
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new VoIPGroupPhoneStateReceiver(this);
            activity.registerReceiver(phoneStateReceiver, filter);
        }
    }
    
    private void notifyServerDrop() {
        new VoIPGroupLeaveTask(this).execute();
    }
    
    /**
     * The stub may already be gone after an earlier inflate, so null is tolerated. The panel is
     * then found directly.
     */
    final View getPanelView() {
        if (memberPanel == null) {
            ViewStub viewStub = (ViewStub)activity.findViewById(R.id.remote_ip_view_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            memberPanel = activity.findViewById(R.id.voip_pannel);
        }
        return memberPanel;
    }
    
    /**
     * With no wired headset, the call starts muted and on the speakerphone. The same muted flag
     * drives both the speaker state and the status icon. The statusText field is used directly, so
     * the views must already be inflated.
     */
    final void onCallConnected() {
        dataModel.callConnected = true;
        AudioCallUtils.startMedia(context);
        setCallUiActive(false);
        setCallUiShown(true);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && !audioManager.isWiredHeadsetOn()) {
            dataModel.muted = true;
            AudioCallUtils.setGroupSpeakOn(context, dataModel.muted);
            statusText.setText(dataModel.muted ? R.string.voip_text_drop
                    : R.string.voip_speaking);
            statusText.setCompoundDrawablesWithIntrinsicBounds(0,
                    dataModel.muted ? R.drawable.mic_off : R.drawable.mic_on, 0,
                    0);
        }
        this.refreshMembers();
        AudioCallUtils.onGroupCallConnected();
    }
    
    final void reconnectCall() {
        new VoIPGroupReconnectTask(this).execute();
    }
    
    /**
     * Order matters: the session id and media listeners are set before the UI and notification.
     * The server start task runs last.
     */
    private void startCall() {
        
        dataModel.generateSessionId();
        
        AudioCallUtils.setMediaListeners(mediaStatusListener, mediaCallback);
        
        this.registerReceivers();
        dropped = false;
        dataModel.sessionActive = true;
        this.setCallUiActive(true);
        activity.refreshVoipBar();
        
        this.openCallNotification();
        
        new VoIPGroupStartTask(this).execute();
    }
    
    

    public void refreshAdapter() {
        this.getMemberAdapter().notifyDataSetChanged();
    }

    public void onMuteOn() {
        getMuteButton().setBackgroundResource(R.drawable.voip_unmute);
        AudioCallUtils.muteMicrophone(AppContext.getContext());
        this.refreshMembers();
    }
    
    public void onMuteOff() {
        getMuteButton().setBackgroundResource(R.drawable.voip_mute);
        AudioCallUtils.unmuteMicrophone(context);
        this.refreshMembers();
    }
    
    
    /**
     * Traffic is logged before the media stops, while the engine still has its byte counts. This
     * reads dataModel.mediaEngine, so it must be set by then. Notification id 2 matches the one
     * posted by openCallNotification.
     */
    public void dropCall() {
        MyLog.info("VOIP: drop the group VoIP call.");
        DebugLogUtils.recordTraffic(context, 5, dataModel.mediaEngine.getBytesRead() + dataModel.mediaEngine.getBytesWrite());
        dropped = true;
        this.setCallUiActive(false);
        this.setCallUiShown(false);
        this.unregisterReceivers();
        AudioCallUtils.stopMedia(context);
        this.notifyServerDrop();
        AudioCallUtils.releaseCall();
        MLNotificationUtils.dismissNotification(context, 2);
        activity.refreshVoipBar();
        AudioCallUtils.onGroupCallDropped();
    }

    /**
     * Fields are nulled after unregistering, so calling this twice is harmless and
     * registerReceivers can register again later.
     */
    public void unregisterReceivers() {
        if (voipReceiver != null) {
            activity.unregisterReceiver(voipReceiver);
            voipReceiver = null;
        }
        if (phoneStateReceiver != null) {
            activity.unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }
    
    /**
     * The dialog text depends on whether a call is already going on. Only the "start call" branch
     * uses the start-call listener.
     */
    public void showCallOutDialog() {
        MiliaoStatistic.recordAction(context, 2060);
        
        if (dataModel.isInCall()) {
            new AlertDialogBuilder(activity).setTitle(R.string.voip_call_out_confirm)
            .setMessage(dataModel.isContactOnline() ? R.string.voip_start_group_in_multi_groups : R.string.voip_multi_group_calls_prompt)
            .setPositiveButton(R.string.voip_join_anyway, new VoIPGroupJoinAnywayListener(this))
            .setNegativeButton(R.string.Cancel, null).show();    
        } else {
            new AlertDialogBuilder(activity).setTitle(R.string.voip_call_out_confirm)
            .setMessage(R.string.voip_start_group_call)
            .setPositiveButton(R.string.voip_join_anyway, new VoIPGroupStartCallListener(this))
            .setNegativeButton(R.string.Cancel, null).show();
        }
        
        
    }
    
    /**
     * Only the chat whose rowId owns an online session resumes it. A connected call reattaches its
     * receivers and listeners and reconnects. Otherwise the call is started fresh. Other chats
     * just hide the panel, if one was ever inflated.
     */
    public void onResume() {
        if (buddy.mBuddyId == dataModel.lastUpdateTime && dataModel.isContactOnline()) { 
            if (dataModel.callConnected) {
                this.registerReceivers();
                AudioCallUtils.setMediaListeners(mediaStatusListener, mediaCallback);
                this.setCallUiActive(false);
                this.setCallUiShown(true);
                this.refreshMembers();
                this.reconnectCall();
            } else {
                this.startCall();
            }
        } else {
            if (memberPanel != null) {
                this.setCallUiActive(false);
                this.setCallUiShown(false);
            }
        }
    }
    
    /**
     * Shows a notification for the group call that opens the chat of the
     * call's contact.
     */
    public void openCallNotification() {
        Intent i = new Intent(context, XMTabActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("account_name", dataModel.contactId);
        i.putExtra("forward_bundle", bundle);

        MLNotificationData notificationData = new MLNotificationData();
        notificationData.defaultIcon = R.drawable.status_bar_incoming_call;
        notificationData.notificationID = 2;
        notificationData.buddyId = dataModel.lastUpdateTime;
        notificationData.tickerText = context.getString(R.string.voip_call_incoming);
        notificationData.contentTitle = context.getString(R.string.voip_call_incoming);
        notificationData.contentText = "";
        notificationData.setType(0, false, false, false, true, context);
        notificationData.setContentIntent(context, notificationData.notificationID, i);
        MLNotificationUtils.doNotify(notificationData, context);
    }

    /**
     * If a session exists but this device is not in the call, the pending call is rejected and
     * released before asking again. In the owning chat, tapping while in the call drops it. In
     * another chat, the dialog shown depends on whether the contact is online.
     */
    public void joinCall() {
        MyLog.info("VOIP: start to join the group VoIP channel");
        if (dataModel.hasSession()) {
            if (!dataModel.isInCall()) {
                MyLog.info("VOIP: start to call out, but the caller is still in the call");
                AudioCallUtils.sendCallSignal(dataModel.contactId, "reject", 
                   AudioCallUtils.getCallId() , context);
                AudioCallUtils.releaseCall();
                showCallOutDialog();
            } else if (buddy.mBuddyId == dataModel.lastUpdateTime) {
                dropCall();
            } else {
                if (dataModel.isContactOnline()) {
                    showCallOutDialog();
                } else {
                    showJoinConflictDialog();
                }
            }
        } else {
            showCallOutDialog();
        }
    }    

    /** "Start" in the start-a-group-call dialog (no call going on): this chat's buddy becomes the call and it starts. */
    static class VoIPGroupStartCallListener implements DialogInterface.OnClickListener {
        private final VoIPGroupViewController controller;

        VoIPGroupStartCallListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            controller.startCallAsCaller();
        }
    }

    /** A tap on the call's status text: joins the group call, or drops it when this chat is in it (see joinCall). */
    static class VoIPGroupStatusClickListener implements View.OnClickListener {
        private final VoIPGroupViewController controller;

        VoIPGroupStatusClickListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.joinCall();
        }
    }

    /** "Join anyway" in the conflict dialog (the contact is not online): this chat's buddy becomes the call and it starts. */
    static class VoIPGroupConflictJoinListener implements DialogInterface.OnClickListener {
        private final VoIPGroupViewController controller;

        VoIPGroupConflictJoinListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            controller.startCallAsCaller();
        }
    }

    /**
     * setCallUiShown on the UI thread: shows or hides the group-call panel (getPanelView inflates it on first use; onResume
     * hides it in chats that do not own the call).
     */
    static class VoIPGroupShownUiRunnable implements Runnable {
        private final VoIPGroupViewController controller;
        private final boolean shown;

        VoIPGroupShownUiRunnable(VoIPGroupViewController controller, boolean shown) {
            this.controller = controller;
            this.shown = shown;
        }

        @Override
        public void run() {
            controller.getPanelView().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * receiver.PhoneStateReceiver re-broadcasts every phone state change as
     * "com.xiaomi.channel.phone_state_received"; a ringing or ongoing phone call drops the group
     * call, as it ends the call in AudioCallActivity and GVoIPRemindActivity.
     */
    static class VoIPGroupPhoneStateReceiver extends BroadcastReceiver {
        private final VoIPGroupViewController controller;

        VoIPGroupPhoneStateReceiver(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!controller.dropped && com.xiaomi.channel.receiver.PhoneStateReceiver.isPhoneInUse()) {
                controller.dropCall();
            }
        }
    }

    /** "Join anyway" in the call-out dialog while a call is going on: this chat's buddy becomes the call and it starts. */
    static class VoIPGroupJoinAnywayListener implements DialogInterface.OnClickListener {
        private final VoIPGroupViewController controller;

        VoIPGroupJoinAnywayListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            controller.startCallAsCaller();
        }
    }
}
