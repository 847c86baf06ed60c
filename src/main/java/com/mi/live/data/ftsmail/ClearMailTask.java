/*
 * Runnable that empties the whole full-text mail table through FtsMailDao.deleteAll when run on
 * the database executor.
 */
package com.mi.live.data.ftsmail;

class ClearMailTask implements Runnable {
    final RelationCacheNotifier store;

    ClearMailTask(RelationCacheNotifier store) {
        this.store = store;
    }

    @Override
    public void run() {
       // The delete has no where clause, so rows for every MAIL_OWNER are removed, not just the
       // current user's.
       FtsMailDao.getInstance().deleteAll();
    }
}
