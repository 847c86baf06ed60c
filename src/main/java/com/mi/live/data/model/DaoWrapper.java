/*
 * Bundles small value types as static nested classes; only the outer class holds state, the
 * package-visible dao set through the constructor and read by getDao.
 */
package com.mi.live.data.model;

import com.evteria.live.dao.NewFollowerNotification;

/**
 * Groups small value holders used around follow records; the outer class wraps one NewFollowerNotification.
 */
public class DaoWrapper {
    /**
     * Stores the time as timeMs with only a getter, so it cannot change after construction.
     */
    public static class TimeHolder {
        private long timeMs;

        public TimeHolder(long time) {
            this.timeMs = time;
        }

        public long getTimeMs() {
            return timeMs;
        }
    }


    /**
     * Same read-only pattern as TimeHolder, storing the constructor's id as the sequence.
     */
    public static class SequenceHolder {
        private long sequence;

        public SequenceHolder(long id) {
            this.sequence = id;
        }

        public long getSequence() {
            return sequence;
        }
    }


    NewFollowerNotification dao;

    public DaoWrapper(NewFollowerNotification dao) {
        this.dao = dao;
    }

    public NewFollowerNotification getDao() {
        return dao;
    }

    public static class IdCountPair {
        public long uid;
        public int count;

        /**
         * The callCount argument is stored in count.
         */
        public IdCountPair(long uid, int callCount) {
            this.uid = uid;
            this.count = callCount;
        }
    }

    public static class IdHolder {
        public long id;

        /**
         * The uid argument is stored as id.
         */
        public IdHolder(long uid) {
            this.id = uid;
        }
    }
}
