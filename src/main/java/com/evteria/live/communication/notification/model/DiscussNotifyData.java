/*
 * Discussion notification item with the fixed type -3 and its class name as user id, plus a static
 * helper that chooses the display text for a stored discussion notification. The helper switches
 * on the row's action code and reads a string from the application's resources. The focused flag
 * picks a more detailed wording for the audit-failure codes and the followed-discussion update.
 * Any unknown code falls back to a generic discussion string.
 */
package com.evteria.live.communication.notification.model;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.communication.R;
import com.evteria.live.dao.DiscussNotification2;

public class DiscussNotifyData extends BaseNotifyItem {
    @Override
    public String getUserId() {
        return getClass().getSimpleName();
    }

    @Override
    public int getType() {
        return -3;
    }

    /**
     * Example: action 105 with focused true and count 3 formats focus_discuss_update_num with 3; a
     * count of 0 or focused false gives plain focus_discuss_update.
     */
    public static String getDiscussText(DiscussNotification2 wrapper, boolean focused) {
        switch (wrapper.getAction()) {
            case 101:  //审核通过
                return GlobalData.getApplication().getResources().getString(R.string.question_pass_verify);
            case 102: {  //审核不通过
                if (focused) {
                    return GlobalData.getApplication().getResources().getString(R.string.question_unpass_verify_detail);
                } else {
                    return GlobalData.getApplication().getResources().getString(R.string.question_unpass_verify);
                }
            }
            case 103: {  // 修改审核不通过
                if (focused) {
                    return GlobalData.getApplication().getResources().getString(R.string.question_edit_unpass_verify_detail);
                } else {
                    return GlobalData.getApplication().getResources().getString(R.string.question_edit_unpass_verify);
                }
            }
            case 104:     //被邀请回答问题提醒
                // The nickname is used as-is here, with no remark-name lookup as in case 106.
                return GlobalData.getApplication().getResources().getString(R.string.be_invited_answer, wrapper.getInitiatorNick());
            case 105:   // 关注的讨论更新了
                if (focused) {
                    if (wrapper.getCountNum() > 0) {
                        return GlobalData.getApplication().getResources().getString(R.string.focus_discuss_update_num, wrapper.getCountNum());
                    } else {
                        return GlobalData.getApplication().getResources().getString(R.string.focus_discuss_update);
                    }
                } else {
                    return GlobalData.getApplication().getResources().getString(R.string.focus_discuss_update);
                }
            case 106: {  // xx 加入讨论
                // The user's own remark name for the initiator wins; a null or empty remark falls
                // back to the initiator's nickname.
                String remakeName = RemarkNameManager.getInstance().getRemarkName(wrapper.getInitiatorId());
                String name;
                if (TextUtils.isEmpty(remakeName)) {
                    name = wrapper.getInitiatorNick();
                } else {
                    name = remakeName;
                }
                return GlobalData.getApplication().getResources().getString(R.string.sb_join_discuss, name);
            }
            default:  //都走默认文案
                return GlobalData.getApplication().getResources().getString(R.string.discuss_notify);
        }
    }
}
