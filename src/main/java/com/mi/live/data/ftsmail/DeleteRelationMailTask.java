/*
 * Runnable that removes the index row of one relation's user.
 * RelationCacheNotifier.deleteRelationMail queues it on the database executor, where it turns the
 * relation into a MailRecord and deletes by that record's friend uuid.
 */
package com.mi.live.data.ftsmail;

import com.evteria.live.dao.UserRelation;

class DeleteRelationMailTask implements Runnable {
    final RelationCacheNotifier store;
    final UserRelation relation;

    DeleteRelationMailTask(RelationCacheNotifier store,UserRelation relation) {
        this.store = store;
        this.relation = relation;
    }


    @Override
    public void run() {
        // Only the record's mailFriendUuid is used by the delete, although relationToMail also
        // builds both search keys; a null relation yields a null record, which deleteMail ignores.
        FtsMailDao.MailRecord record = RelationCacheNotifier.relationToMail(relation);
        FtsMailDao.getInstance().deleteMail(record);
    }
}
