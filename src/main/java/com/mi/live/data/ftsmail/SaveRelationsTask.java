/*
 * Runnable that bulk-loads relations into the mail index on the database executor. It filters the
 * list to two-way relations, converts them to MailRecords and hands them to insertMails, which
 * replaces existing rows by uuid.
 */
package com.mi.live.data.ftsmail;

import com.evteria.live.dao.UserRelation;

import java.util.List;

class SaveRelationsTask implements Runnable {
    final RelationCacheNotifier store;
    final List relations;

    SaveRelationsTask(RelationCacheNotifier store,List relations) {
        this.store = store;
        this.relations = relations;
    }

    @Override
    public void run() {
        // The filter removes entries from the same list that was passed to saveRelations, so the
        // caller's list is changed once this task runs.
        List<UserRelation> needAdd = RelationCacheNotifier.filterValidRelations(relations);

        List<FtsMailDao.MailRecord> mails = RelationCacheNotifier.convertToMails(needAdd);
        FtsMailDao.getInstance().insertMails(mails);
    }
}
