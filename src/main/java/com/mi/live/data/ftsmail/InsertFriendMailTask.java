/*
 * Runnable that rebuilds one friend's index row from current local data. It loads the friend's
 * profile and stored relation, and writes only when the relation exists and is two-way. The
 * account key is built from accountName, and the member key from alternateName or else the stored
 * remark name. Both keys get the same id suffix, and the record then replaces the friend's
 * existing row through insertOrUpdateMail.
 */
package com.mi.live.data.ftsmail;

import android.text.TextUtils;

import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.repository.datasource.UserInfoService;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.dao.UserRelation;

class InsertFriendMailTask implements Runnable {
    final RelationCacheNotifier store;
    final long friendUuid;
    final String accountName;
    final String alternateName;

    InsertFriendMailTask(RelationCacheNotifier store,long uuid, String accountName, String alternateName) {
        this.store = store;
        this.friendUuid = uuid;
        this.accountName = accountName;
        this.alternateName = alternateName;
    }

    @Override
    public void run() {
        PersonalProfile profile = UserInfoService.getInstance().getUserData2(friendUuid);
        final UserRelation relation = RelationLocalStore.getInstance().queryById(friendUuid);
        // When the relation is missing or one-way, nothing is written and any existing row for
        // this uuid is kept.
        if (relation != null && relation.getIsBothway()) {
            FtsMailDao.MailRecord record = new FtsMailDao.MailRecord();
            record.mailFriendUuid = friendUuid;
            record.mailOwner = UserInfoManager2.getInstance().getUid();
            String smallKey = "";
            // Adds the id both as stored and with "mi_" removed, so "mi_123" appends " mi_123 123"
            // and either form can be searched.
            if (profile != null && !TextUtils.isEmpty(profile.newMiliaoId)) {
                smallKey = " " + profile.newMiliaoId + " "
                        + profile.newMiliaoId.replace("mi_", "");
            }
            String accountNickAll = GroupSearchKeyUtil.buildSearchIndex(accountName) + smallKey;
            record.mailAccountNameKey = accountNickAll;

            // An empty alternateName falls back to the remark name held by RemarkNameManager for
            // this uuid.
            if (TextUtils.isEmpty(alternateName)) {
                String remarkName = RemarkNameManager.getInstance().getRemarkName(friendUuid);
                String memberName = GroupSearchKeyUtil.buildSearchIndex(remarkName) + smallKey;
                record.mailMemberNameKey = memberName;
            } else {
                String memberName = GroupSearchKeyUtil.buildSearchIndex(alternateName) + smallKey;
                record.mailMemberNameKey = memberName;
            }
            FtsMailDao.getInstance().insertOrUpdateMail(record);
        }
    }


}
