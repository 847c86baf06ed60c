/*
 * Runs a group voice call from inside a chat screen. joinCall and showCallOutDialog settle through
 * dialogs whether to start, drop or switch calls; startCall then registers two broadcast
 * receivers, posts the call notification and runs VoIPGroupStartTask, whose server side answers
 * with "channel", "lsuser" and "update" broadcasts that VoIPGroupCallReceiver routes to
 * handleChannelInfo or to the member list. Media status from XMOnMediaConnectionStatusListener
 * leads to onCallConnected or dropCall on the UI thread. Call state lives in the VoipDataModel
 * instance, while the dropped flag makes receivers and tasks ignore whatever arrives after the
 * call ends, and the call views come lazily from ViewStubs through the getters.
 */
package com.xiaomi.channel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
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

public class VoIPGroupViewController {
    
    private VoIPGroupMemberAdapter memberAdapter;
    ComposeMessageActivity activity;
    Context context;
    TextView statusText;
    TextView muteText;
    View speakerButton;
    BuddyEntry buddy;
    GridView memberGrid;
    /**
     * Call state is read and written in the object from VoipDataModel.getInstance(), not in fields
     * here; onResume and joinCall compare its lastUpdateTime with buddy.mBuddyId to tell whether
     * this chat's buddy is the one in the call.
     */
    final VoipDataModel dataModel = VoipDataModel.getInstance();
    /**
     * Starts true, so both receivers and the start and reconnect tasks do nothing until startCall
     * or onResume clears it; dropCall sets it again before tearing the call down.
     */
    boolean dropped = true;
    private View muteButton;
    private View memberPanel;
    private BroadcastReceiver voipReceiver = null;
    private BroadcastReceiver phoneStateReceiver = null;
    /**
     * Mute state as onMuteOn and onMuteOff last set it; VoIPGroupActionClickListener reads it to
     * pick the opposite action when the mute text is tapped. It is kept apart from
     * dataModel.muted.
     */
    private boolean micMuted = false;
    
	/**
	 * Handed to AudioCallUtils.setMediaListeners in startCall and onResume; its status 901 leads
	 * to onCallConnected and 904 to dropCall, both posted to the UI thread.
	 */
	com.lorlator.mobile.mediasdk.MediaReadyListener mediaStatusListener = new XMOnMediaConnectionStatusListener(this);

    
    final com.lorlator.mobile.mediasdk.r mediaCallback = new VoIPGroupMediaCallback(this);
    
    /**
     * Only stores its inputs: the application context from AppContext serves strings, toasts,
     * system services and notifications, and no view is looked up until a getter or initViews
     * first runs.
     */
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

        // A channel for another call id is ignored with no toast and no drop, so the current call
        // is left as it is.
        if (!AudioCallUtils.isCurrentSession(cons[0])) {
            return;
        }
        
        // The relay session stored here is what VoIPGroupLeaveTask later reports to the server; a
        // null result means no channel, so the user is told and the call dropped.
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
    
    private void setCallUiShown(boolean shown) {
        // runOnUiThread runs the runnable at once when already on the UI thread and queues it
        // otherwise, so receivers, tasks and media callbacks can all call this.
        activity.runOnUiThread(new VoIPGroupShownUiRunnable(this, shown));
    }
    
    private void setCallUiActive(boolean active) {
        // Posted like setCallUiShown; in onCallConnected, which runs on the UI thread, the
        // runnable runs at once, so the status text it sets is set again by the lines that follow
        // when no wired headset is on.
        activity.runOnUiThread(new VoIPGroupActiveUiRunnable(this, active));
    }

    /**
     * Create the views in the activity, data updating should be done by
     * refreshMembers.
     */
    final void initViews() {
        // A ViewStub can be inflated only once and is gone from the layout afterwards; initViews
        // runs only while a getter finds its field null, and one run fills all six view fields, so
        // the stub is inflated on the first getter call.
        ViewStub stub = (ViewStub)activity.findViewById(R.id.chat_group_voip_stub);
        stub.inflate();
        statusText = (TextView)activity.findViewById(R.id.floating_layer_text);
        statusText.setText(R.string.voip_text_drop);
        statusText.setOnClickListener(new VoIPGroupStatusClickListener(this));
        muteButton = activity.findViewById(R.id.voip_group_mute_btn);
        muteButton.setOnTouchListener(new VoIPGroupMuteTouchListener(this));
        muteText = (TextView)activity.findViewById(R.id.voip_group_mute_text);
        // One listener serves both the mute text and the speaker button; it tells them apart by
        // comparing the clicked view with the muteText and speakerButton fields.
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
        // Each getter inflates the call views on first use, so callers can touch any of them
        // without calling initViews themselves.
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
    
    /**
     * Reached from joinCall when another chat's buddy holds the call and
     * dataModel.isContactOnline() is false; confirming goes through VoIPGroupConflictJoinListener
     * to startCallAsCaller, and cancelling changes nothing.
     */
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
        // These two assignments bind the call to this chat: contactId is the account
        // VoIPGroupStartTask sends and the notification carries, and lastUpdateTime holds the
        // buddy id that onResume and joinCall compare and the notification carries.
        dataModel.contactId = buddy.accountName;
        dataModel.lastUpdateTime = buddy.mBuddyId;
        this.startCall();
    }
    
    /**
     * Redraws the member count, the speaking line and the grid from dataModel; the speaking line
     * is blank when speakingIndexes is null or empty, otherwise it names
     * AudioCallUtils.getSpeakingNames().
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
     * Each receiver is registered only while its field is null, so calls from both startCall and
     * onResume register each one once; unregisterReceivers nulls the fields so a later call
     * registers anew.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("com.xiaomi.channel.voip_received");
        if (voipReceiver == null) {
            voipReceiver = new VoIPGroupCallReceiver(this);
            // On API 33 (TIRAMISU) and later the receivers are registered with
            // RECEIVER_NOT_EXPORTED, so broadcasts sent by other apps are not delivered to them;
            // older versions take no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(voipReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(voipReceiver, filter);
            }
        }
        
        filter = new IntentFilter("com.xiaomi.channel.phone_state_received");
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new VoIPGroupPhoneStateReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(phoneStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(phoneStateReceiver, filter);
            }
        }
    }
    
    private void notifyServerDrop() {
        new VoIPGroupLeaveTask(this).execute();
    }
    
    /**
     * If the stub was already inflated, findViewById no longer finds it and only the panel lookup
     * runs.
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
     * Runs on the UI thread via XMOnMediaConnectionStatusListener. Without a wired headset muted
     * is set true and passed to setGroupSpeakOn, so speakerOn becomes true, the speaker button is
     * selected and the status shows voip_text_drop with mic_off; with a headset that block is
     * skipped and the speaker setting stays as it was.
     */
    final void onCallConnected() {
        // Set before refreshMembers below because VoIPGroupCallReceiver only refreshes the list
        // once callConnected is true; members that arrived earlier are shown here.
        dataModel.callConnected = true;
        AudioCallUtils.startMedia(context);
        setCallUiActive(false);
        setCallUiShown(true);
        // getSystemService may give null, in which case the audio routing block is skipped.
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && !audioManager.isWiredHeadsetOn()) {
            dataModel.muted = true;
            AudioCallUtils.setGroupSpeakOn(context, dataModel.muted);
            dataModel.speakerOn = dataModel.muted;
            getSpeakerButton().setSelected(dataModel.speakerOn);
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
     * Order matters: generateSessionId comes first so VoIPGroupStartTask's constructor captures
     * the new id, and listeners, receivers and dropped = false are all in place before the server
     * request, so the "channel" reply and media status reach this controller instead of being
     * turned away by the dropped check.
     */
    private void startCall() {
        
        dataModel.generateSessionId();
        
        AudioCallUtils.setMediaListeners(mediaStatusListener, mediaCallback);
        
        this.registerReceivers();
        dropped = false;
        dataModel.sessionActive = true;
        // Shows voip_waiting and disables the mute button until onCallConnected switches the UI to
        // the live call.
        this.setCallUiActive(true);
        activity.refreshVoipBar();
        
        // Posted with id 2; dropCall removes it by the same id.
        this.openCallNotification();
        
        new VoIPGroupStartTask(this).execute();
    }
    
    

    public void refreshAdapter() {
        this.getMemberAdapter().notifyDataSetChanged();
    }

    /**
     * Called when push-to-talk is released and when the mute text toggles; micMuted records the
     * state for the next toggle and refreshMembers redraws the member area.
     */
    public void onMuteOn() {
        getMuteButton().setBackgroundResource(R.drawable.voip_unmute);
        micMuted = true;
        AudioCallUtils.muteMicrophone(AppContext.getContext());
        this.refreshMembers();
    }
    
    /**
     * Counterpart of onMuteOn, used when push-to-talk is pressed and by the mute text toggle.
     */
    public void onMuteOff() {
        getMuteButton().setBackgroundResource(R.drawable.voip_mute);
        micMuted = false;
        AudioCallUtils.unmuteMicrophone(context);
        this.refreshMembers();
    }
    
    
    /**
     * Reached from the status tap, VoIPGroupPhoneStateReceiver, handleChannelInfo, media status
     * 904 and a refused VoIPGroupStartTask.
     */
    public void dropCall() {
        MyLog.info("VOIP: drop the group VoIP call.");
        // Traffic is summed from the media engine's byte counters before media is stopped and the
        // call released.
        DebugLogUtils.recordTraffic(context, 5, dataModel.mediaEngine.getBytesRead() + dataModel.mediaEngine.getBytesWrite());
        // Set first so any broadcast or task result arriving during or after the teardown is
        // ignored.
        dropped = true;
        this.setCallUiActive(false);
        this.setCallUiShown(false);
        this.unregisterReceivers();
        AudioCallUtils.stopMedia(context);
        // VoIPGroupLeaveTask copies the relay session and session id in its constructor, so it is
        // made here, before AudioCallUtils.releaseCall.
        this.notifyServerDrop();
        AudioCallUtils.releaseCall();
        MLNotificationUtils.dismissNotification(context, 2);
        activity.refreshVoipBar();
        AudioCallUtils.onGroupCallDropped();
    }

    /**
     * Fields are nulled after unregistering; unregistering a receiver that is not registered
     * throws IllegalArgumentException, so a second call here does nothing instead.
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
     * Every positive button here ends in startCallAsCaller; the dialog text depends on whether a
     * call is going on and, if so, on dataModel.isContactOnline().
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
     * Three outcomes: when this chat's buddy owns the call, the contact is online and the call is
     * connected, receivers, listeners and the panel are restored and members asked for again; when
     * owned but not connected, startCall runs again with a new session id; otherwise the panel is
     * hidden, but only if it was inflated before, so chats that never showed it do not inflate the
     * stub.
     */
    public void onResume() {
        if (buddy.mBuddyId == dataModel.lastUpdateTime && dataModel.isContactOnline()) { 
            if (dataModel.callConnected) {
                dropped = false;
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
        // Tapping the notification opens XMTabActivity with the call's contact account inside the
        // "forward_bundle" extra.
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
     * Branches: a session that isInCall reports as not in a call is rejected to its contact and
     * released, then the call-out dialog opens; a call held by this chat's buddy is dropped, so
     * the status tap also hangs up; a call held by another buddy opens the call-out dialog when
     * the contact is online, else the conflict dialog; with no session the call-out dialog opens.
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
            // With dropped already true the broadcast is ignored, so a phone state change after a
            // hang-up does not run dropCall again.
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

    /** The engine's second call listener (VoipDataModel.mediaListener); the engine calls nothing on it. */
    static class VoIPGroupMediaCallback implements com.lorlator.mobile.mediasdk.r {
        private final VoIPGroupViewController controller;

        VoIPGroupMediaCallback(VoIPGroupViewController controller) {
            this.controller = controller;
        }
    }

    /**
     * setCallUiActive on the UI thread: while the call is being set up (active) the status says so
     * and the mute button waits; once it is in the call the status shows the drop hint.
     */
    static class VoIPGroupActiveUiRunnable implements Runnable {
        private final VoIPGroupViewController controller;
        private final boolean active;

        VoIPGroupActiveUiRunnable(VoIPGroupViewController controller, boolean active) {
            this.controller = controller;
            this.active = active;
        }

        @Override
        public void run() {
            controller.getStatusText().setText(active ? R.string.voip_waiting : R.string.voip_text_drop);
            // The mute button is disabled during setup, and a disabled view does not pass touches
            // to its OnTouchListener, so push-to-talk waits for the connection.
            controller.getMuteButton().setEnabled(!active);
        }
    }

    /** Push to talk: the microphone is on while the mute button is held, and off again once it is let go. */
    static class VoIPGroupMuteTouchListener implements View.OnTouchListener {
        private final VoIPGroupViewController controller;

        VoIPGroupMuteTouchListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Returns true for every action, moves included, so the view keeps receiving this
            // gesture's later events; returning false on ACTION_DOWN would keep ACTION_UP from
            // arriving and leave the microphone on.
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    controller.onMuteOff();
                    controller.getStatusText().setText(R.string.voip_speaking);
                    return true;
                case android.view.MotionEvent.ACTION_UP:
                // ACTION_CANCEL counts as release, so a gesture taken over by a parent view still
                // mutes the microphone again.
                case android.view.MotionEvent.ACTION_CANCEL:
                    controller.onMuteOn();
                    controller.getStatusText().setText(R.string.voip_text_drop);
                    return true;
                default:
                    return true;
            }
        }
    }

    /** The mute text turns the microphone off or on; the speaker button switches the speakerphone. */
    static class VoIPGroupActionClickListener implements View.OnClickListener {
        private final VoIPGroupViewController controller;

        VoIPGroupActionClickListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // Views are matched by reference with the controller's fields; the speaker state flips
            // in dataModel, in the button's selected state and in the audio routing together.
            if (v == controller.speakerButton) {
                controller.dataModel.speakerOn = !controller.dataModel.speakerOn;
                v.setSelected(controller.dataModel.speakerOn);
                AudioCallUtils.setGroupSpeakOn(controller.context, controller.dataModel.speakerOn);
            } else if (v == controller.muteText) {
                if (!controller.micMuted) {
                    controller.onMuteOn();
                } else {
                    controller.onMuteOff();
                }
            }
        }
    }

    /** The call's members (VoipDataModel.groupMembers) by name; those speaking now are marked with the mic. */
    class VoIPGroupMemberAdapter extends android.widget.BaseAdapter {

        @Override
        public int getCount() {
            // Count and items read dataModel.groupMembers live, so after the list changes
            // notifyDataSetChanged has to run, as refreshMembers and refreshAdapter do.
            return dataModel.groupMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return dataModel.groupMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; each name comes from the
            // member's uid turned into a full id.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            VoipDataModel.GroupMemeberEntry entry = dataModel.groupMembers.get(position);
            view.setText(com.xiaomi.channel.providers.WifiMessage.Buddy.getDisplayName(
                    com.xiaomi.channel.common.utils.JIDUtils.getFullSmtpName(entry.uid), context));
            // A resource id of 0 means no drawable, so only speaking members get the mic icon
            // above their name.
            view.setCompoundDrawablesWithIntrinsicBounds(0, entry.speaking ? R.drawable.mic_on : 0, 0, 0);
            return view;
        }
    }

    /** A member of the call tapped in the grid: opens the chat with that member. */
    static class VoIPGroupMemberClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final VoIPGroupViewController controller;

        VoIPGroupMemberClickListener(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same live member list that the adapter rendered.
            VoipDataModel.GroupMemeberEntry entry = controller.dataModel.groupMembers.get(position);
            controller.activity.startActivity(ComposeMessageActivity.createIntent(controller.activity,
                    com.xiaomi.channel.common.utils.JIDUtils.getFullSmtpName(entry.uid)));
        }
    }

    /**
     * The group call's signals ("com.xiaomi.channel.voip_received": the signal in
     * VoipDataModel.VOIP_MSG_SUBTYPE, its content in VOIP_MSG): the relay channel ("channel"), the
     * members online ("lsuser") and their changes ("update").
     */
    static class VoIPGroupCallReceiver extends BroadcastReceiver {
        private final VoIPGroupViewController controller;

        VoIPGroupCallReceiver(VoIPGroupViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored after a drop, and before startCall or onResume clear the flag.
            if (controller.dropped) {
                return;
            }
            String type = intent.getStringExtra(VoipDataModel.VOIP_MSG_SUBTYPE);
            String content = intent.getStringExtra(VoipDataModel.VOIP_MSG);
            if ("channel".equals(type)) {
                controller.handleChannelInfo(content);
            } else if ("lsuser".equals(type)) {
                // The grid is redrawn only when setGroupMembers returns true and the call is
                // connected; before that, onCallConnected redraws it.
                if (controller.dataModel.setGroupMembers(content) && controller.dataModel.callConnected) {
                    controller.refreshMembers();
                }
            } else if ("update".equals(type)) {
                if (controller.dataModel.updateGroupMembers(content) && controller.dataModel.callConnected) {
                    controller.refreshMembers();
                }
            }
        }
    }

    /** The uuid, group id and the request to the server, shared by the group call's server tasks. */
    static String groupRequest(Context context, String urlFormat, String groupAccount, boolean post,
                               String... extra) throws java.io.IOException {
        // Adds uuid and gid, then extra as alternating name and value, e.g. ("sid", "s1") adds
        // sid=s1, while a trailing name with no value, as in ("a", "1", "b"), is skipped by the i
        // + 1 < length test. The uuid is also substituted into urlFormat by String.format, and
        // post picks doHttpPost over doHttpGet.
        String uuid = com.xiaomi.channel.common.account.XiaoMiJID.getInstance(context).getUUID();
        java.util.List<org.apache.http.NameValuePair> nvps = new java.util.ArrayList<org.apache.http.NameValuePair>();
        nvps.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
        nvps.add(new org.apache.http.message.BasicNameValuePair("gid",
                com.xiaomi.channel.common.utils.JIDUtils.getLocalPart(groupAccount)));
        for (int i = 0; i + 1 < extra.length; i += 2) {
            nvps.add(new org.apache.http.message.BasicNameValuePair(extra[i], extra[i + 1]));
        }
        String url = String.format(urlFormat, uuid);
        if (post) {
            return com.xiaomi.channel.common.network.Utils.doHttpPost(context, url, nvps);
        }
        return com.xiaomi.channel.common.network.Utils.doHttpGet(context, url, nvps, null, null, null, null, false);
    }

    static boolean isOk(String result) {
        // True only when result parses as a JSON object whose "S" value equals "ok" in any case,
        // e.g. {"S":"OK"}; null, empty or non-JSON text and a missing "S" (optString gives "") all
        // give false.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            return "ok".equalsIgnoreCase(new org.json.JSONObject(result).optString("S"));
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    /**
     * Asks the server to join this group's call channel (group_voip_channel, with this device's
     * public address and the session id); the channel comes back in the "channel" signal. A refusal
     * is told to the user and drops the call.
     */
    static class VoIPGroupStartTask extends android.os.AsyncTask<Void, Void, Boolean> {
        private final VoIPGroupViewController controller;
        private final String sessionId;
        private final String groupAccount;

        VoIPGroupStartTask(VoIPGroupViewController controller) {
            this.controller = controller;
            // Session id and account are copied on the UI thread when the task is made, so later
            // changes in dataModel do not alter this request.
            this.sessionId = controller.dataModel.sessionId;
            this.groupAccount = controller.dataModel.contactId;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the media engine exists
            // before the request goes out.
            if (controller.dataModel.mediaEngine == null) {
                controller.dataModel.initialize(controller.context);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String publicIp = controller.dataModel.fetchLocalPublicIp();
            try {
                return isOk(groupRequest(controller.context,
                        com.xiaomi.channel.common.network.XMConstants.GROUP_VOIP_CHANNEL, groupAccount, true,
                        "publicip", TextUtils.isEmpty(publicIp) ? "0.0.0.0" : publicIp, "sid", sessionId));
            } catch (java.io.IOException e) {
                MyLog.warn("GVOIP: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // A refusal that comes after the user already hung up (dropped true) shows nothing and
            // does not drop the call a second time.
            if (!ok && !controller.dropped) {
                Toast.makeText(controller.context, controller.context.getString(R.string.voip_request_failed),
                        Toast.LENGTH_SHORT).show();
                controller.dropCall();
            }
        }
    }

    /**
     * Tells the server this device left the group's call channel (remove_group_voip_session); the
     * relay session is taken when the task is made, as the call model is cleared right after.
     */
    static class VoIPGroupLeaveTask extends android.os.AsyncTask<Void, Void, Void> {
        private final VoIPGroupViewController controller;
        private final com.xiaomi.channel.data.VoipYYRelaySessionEntity session;
        private final String sessionId;
        private final String groupAccount;

        VoIPGroupLeaveTask(VoIPGroupViewController controller) {
            this.controller = controller;
            this.session = controller.dataModel.relaySession;
            this.sessionId = controller.dataModel.sessionId;
            // The group account comes from this chat's buddy here, while VoIPGroupStartTask reads
            // dataModel.contactId; startCallAsCaller sets the latter from the same buddy.
            this.groupAccount = controller.buddy.accountName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With no relay session, e.g. when the relay gave no channel, no request is sent.
            if (session == null) {
                MyLog.warn("GVOIP: no relay session to leave");
                return null;
            }
            try {
                String result = groupRequest(controller.context,
                        com.xiaomi.channel.common.network.XMConstants.REMOVE_GROUP_VOIP_SESSION, groupAccount, true,
                        "uid", String.valueOf(session.uid), "cid", String.valueOf(session.channelId), "sid", sessionId);
                // The answer is only logged; nothing later depends on it.
                MyLog.info("GVOIP: leave group VoIP channel, the result is " + result);
            } catch (java.io.IOException e) {
                MyLog.warn("GVOIP: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Back in the chat of a connected call: asks the server for the members in the call again
     * (get_group_voip_user_list; they come back in the "lsuser" signal) and shows those known.
     */
    static class VoIPGroupReconnectTask extends android.os.AsyncTask<Void, Void, Boolean> {
        private final VoIPGroupViewController controller;
        private final String sessionId;
        private final String groupAccount;

        VoIPGroupReconnectTask(VoIPGroupViewController controller) {
            this.controller = controller;
            this.sessionId = controller.dataModel.sessionId;
            this.groupAccount = controller.buddy.accountName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return isOk(groupRequest(controller.context,
                        com.xiaomi.channel.common.network.XMConstants.GET_GROUP_VOIP_USER_LIST, groupAccount, false,
                        "sid", sessionId));
            } catch (java.io.IOException e) {
                MyLog.warn("GVOIP: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            MyLog.info("GVOIP: request the members of the group call, result " + ok);
            // The grid is redrawn whatever the request returned, showing the members already
            // known, unless the call was dropped in the meantime.
            if (!controller.dropped) {
                controller.refreshMembers();
            }
        }
    }
}
