package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.view.View;

import com.mi.live.data.assist.BuddyPair;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.statistics.ProtoRequestSender;

class ChatMessageRedBagClickListener implements View.OnClickListener {
    final ChatMessageFragment fragment;

    ChatMessageRedBagClickListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An implicit intent by action. Its result comes back with request code 999.
        if (fragment.tryStartMenuClick()) {
            Intent i = new Intent();
            i.setAction("com.xiaomi.redbag.prepare");
            // Any type other than 1 and 3 is handled as a group: source "g_" plus the id, with the
            // member count added when group detail is loaded. Types 1 and 3 use "c_" and
            // red_bag_type 1.
            if (fragment.chatHolder.targetType != 1 && fragment.chatHolder.targetType != 3) {
                i.putExtra("red_bag_from_source", "g_" + fragment.chatHolder.uuid);
                GroupInfoModel mGroupInfoModel = CurrentGroupInfoManager.getInstance().getGroupDetail();
                if (mGroupInfoModel != null) {
                    i.putExtra("red_package_group_cnt", mGroupInfoModel.getGroupCount());
                }
                ProtoRequestSender.recordEvent("", "group_chat_click_red_envelope");
            } else {
                i.putExtra("red_bag_type", 1);
                i.putExtra("red_bag_from_source", "c_" + fragment.chatHolder.uuid);
                ProtoRequestSender.recordEvent("", "single_chat_click_red_envelope");
            }
            i.putExtra("target_chat_data_holder", fragment.chatHolder);// 传递聊天对象
            // The buddy pair is built from the thread type and id.
            i.putExtra("target_buddy_pair", new BuddyPair(fragment.chatHolder.targetType, fragment.chatHolder.uuid));
            fragment.startActivityForResult(i, 999);
        }
    }
}
