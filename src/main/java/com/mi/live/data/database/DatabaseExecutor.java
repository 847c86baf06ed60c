package com.mi.live.data.database;

import com.mi.live.data.db.DbExecutors;

import java.util.concurrent.ExecutorService;

/**
 * 同 {@link DbExecutors}
 */
public class DatabaseExecutor extends DbExecutors {

    public static ExecutorService getInstance() {
        return getExecutor();
    }
}
