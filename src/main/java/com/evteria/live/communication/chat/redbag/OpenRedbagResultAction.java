/*
 * Main-thread consumer for the open-redbag result. It dismisses OpenRedbagClickListener's loading
 * dialog and stores a returned RedBagInfo on the activity. Depending on the bag's mode, it then
 * refreshes the views or hands off to RedbagReceiveActivity, and it records a statistics event. A
 * null result shows one of two failure toasts, chosen from RedPacketApi.lastRetCode.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;
import android.widget.Toast;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.statistics.ProtoRequestSender;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

class OpenRedbagResultAction implements Action1<RedBagInfo> {
    final OpenRedbagClickListener owner;

    OpenRedbagResultAction(OpenRedbagClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(RedBagInfo redBagInfo) {
        this.handleRedbagResult(redBagInfo);
    }

    public void handleRedbagResult(final RedBagInfo redbag) {
        // Dismissal is skipped when no dialog was shown or when the activity is already finishing.
        if ((this.owner.progressDialog != null) && (!this.owner.activity.isFinishing())) {
            this.owner.progressDialog.dismiss();
        }
        if (redbag != null) {
            // The new bag replaces mRedbag before the mode switch, so the receive screen below
            // gets the updated data. Modes other than 2 and 3 change no views.
            this.owner.activity.mRedbag = redbag;
            switch (this.owner.activity.mRedbag.mode) {
                case 2:
                    this.owner.activity.updateViewsByStatus();
                    break;
                case 3:
                    // Finish this Activity and go to RedbagReceiveActivity

                    // Send a event
                    EventBus.getDefault().post(new Events.RedPacketEvent(this.owner.activity.mRedbag.packetId));

                    this.owner.activity.finish();

                    // finish is called before startActivity, but the intent is still built from
                    // the activity's fields. It carries the same four extras as
                    // OpenReceiveClickListener.
                    Intent intent = new Intent(this.owner.activity, RedbagReceiveActivity.class);
                    intent.putExtra("extra_target", this.owner.activity.mTarget);
                    intent.putExtra("extra_sender_display_name",
                            this.owner.activity.mSenderName);
                    intent.putExtra("extra_sender_avatar_url", this.owner.activity.mSenderAvatarUrl);
                    intent.putExtra("extra_redbag", this.owner.activity.mRedbag);

                    this.owner.activity.startActivity(intent);
                    break;
            }

            // An event is recorded for every non-null result, whatever its mode. Types 1 and 2
            // each have their own event name, and any other type falls to the ordinary one.
            if (this.owner.activity.mRedbag.type == 1) {
                ProtoRequestSender.recordEvent("", "single_chat_get_red_envelope");
            } else if (this.owner.activity.mRedbag.type == 2) {
                ProtoRequestSender.recordEvent("", "get_lucky_red_envelope");
            } else {
                ProtoRequestSender.recordEvent("", "get_ordinary_red_envelope");
            }
        } else {
            // A lastRetCode of 10035 left by openRedPacket selects redbag_failed_tip6. Any other
            // value, including 0 after a missing reply, selects redbag_failed_tip5.
            if (RedPacketApi.lastRetCode != 10035) {
                Toast.makeText(this.owner.activity, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.owner.activity, R.string.redbag_failed_tip6, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
