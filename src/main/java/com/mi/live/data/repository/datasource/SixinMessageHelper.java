/*
 * Static helpers that write SixinMessage rows through the shared greenDAO session and announce the
 * changes on the default EventBus. markAsRead finds the current account's message by id and sets
 * its status to 5. It then goes through updateMessage, which updates the row and posts a
 * SixinMessageEvent. updateMessageAndNotify lets a caller skip that post.
 */
package com.mi.live.data.repository.datasource;

import com.base.app.GlobalData;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.SixinMessage;
import com.evteria.live.dao.SixinMessageDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用来处理messageInfo 并且刷新界面
 */
public class SixinMessageHelper {

    public static void updateMessage(SixinMessage messageInfo) {
        updateMessageAndNotify(messageInfo, true);
    }

    /**
     * A null message does nothing. The row is written before the event is posted, so subscribers
     * that read the database see the new state.
     */
    public static void updateMessageAndNotify(SixinMessage messageInfo, boolean isPostSixinNotify) {
        if (messageInfo != null) {
            SixinMessageDao sixinMessageDao = GreenDaoManager.getDaoSession(GlobalData.app()).getSixinMessageDao();
            sixinMessageDao.update(messageInfo);
            if (isPostSixinNotify) {
                EventBus.getDefault().post(new SixinMessageEvent(messageInfo));
            }
        }
    }

    public static void markAsRead(long msgId) {
        SixinMessageDao sixinMessageDao = GreenDaoManager.getDaoSession(GlobalData.app()).getSixinMessageDao();
        // Both conditions must match, so only a message owned by the account returned by getUuid
        // is changed.
        long account = UserAccountManager.getInstance().getUuid();
        QueryBuilder<SixinMessage> builder = sixinMessageDao.queryBuilder();
        builder.where(
                SixinMessageDao.Properties.OwnerId.eq(account),
                SixinMessageDao.Properties.Id.eq(msgId));
        Query<SixinMessage> query = builder.build();
        List<SixinMessage> list = query.list();
        if (list != null && list.size() > 0) {
            SixinMessage messageInfo = list.get(0);
            // A message whose status is already 5 causes no write and no event.
            if (messageInfo.getMsgStatus() != 5) {
                messageInfo.setMsgStatus(5);
                SixinMessageHelper.updateMessage(messageInfo);
            }
        }
    }

    /**
     * Carries the updated message to EventBus subscribers through a public, non-final field.
     */
    public static class SixinMessageEvent {
        public SixinMessage message;

        SixinMessageEvent(SixinMessage message) {
            this.message = message;
        }
    }
}
