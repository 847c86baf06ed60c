/*
 * Provides the app's single Room database, opened from the application context under the file name
 * "mirec" at schema version 6, and hands out six DAOs through abstract accessors. Callers reach it
 * only through getInstance, which builds the database lazily on first use. The nested Migration
 * classes form a chain from version 1 to 6. When an older file on disk is opened, Room runs the
 * steps in order from its stored version. For example, a version-3 file goes through 3→4, 4→5 and
 * then 5→6.
 */
package com.xiaomi.mirec.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.xiaomi.mirec.db.dao.CollectItemDao;
import com.xiaomi.mirec.db.dao.HotTopicsDao;
import com.xiaomi.mirec.db.dao.LockNewsDao;
import com.xiaomi.mirec.db.dao.NewsItemDao;
import com.xiaomi.mirec.db.dao.PlainTopicsDao;
import com.xiaomi.mirec.db.dao.ReadHistoryDao;
import com.xiaomi.mirec.utils.ApplicationStatus;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * The field is volatile so the unsynchronized first check in getInstance sees a fully built
     * instance once another thread has published it.
     */
    private static volatile AppDatabase sInstance;
    private static final int DATABASE_VERSION_1 = 1;
    private static final int DATABASE_VERSION_2 = 2;
    private static final int DATABASE_VERSION_3 = 3;
    private static final int DATABASE_VERSION_4 = 4;
    private static final int DATABASE_VERSION_5 = 5;
    private static final int DATABASE_VERSION_6 = 6;
    /**
     * Runs before the column is added in the 1→2 step, so that upgrade leaves newsItems with no
     * rows.
     */
    private static final String TABLE_NEWSITEMS_CLEAR_TABLE = "DELETE FROM newsItems";

    private static final String TABLE_NEWSITEMS_ADD_COLUMNS_DOCID = "ALTER TABLE newsItems ADD docid TEXT";

    /**
     * Each object covers exactly one version pair, and buildDatabase registers all five. A path
     * from any version 1–5 up to 6 can therefore be assembled without gaps.
     */
    private static final Migration MIGRATION_VERSION_1_TO_2 = new MigrationVersion1To2(DATABASE_VERSION_1, DATABASE_VERSION_2);
    private static final Migration MIGRATION_VERSION_2_TO_3 = new MigrationVersion2To3(DATABASE_VERSION_2, DATABASE_VERSION_3);
    private static final Migration MIGRATION_VERSION_3_TO_4 = new MigrationVersion3To4(DATABASE_VERSION_3, DATABASE_VERSION_4);
    private static final Migration MIGRATION_VERSION_4_TO_5 = new MigrationVersion4To5(DATABASE_VERSION_4, DATABASE_VERSION_5);
    private static final Migration MIGRATION_VERSION_5_TO_6 = new MigrationVersion5To6(DATABASE_VERSION_5, DATABASE_VERSION_6);

    public abstract NewsItemDao newsItemDao();
    public abstract ReadHistoryDao readHistoryDao();
    public abstract CollectItemDao collectItemDao();
    public abstract HotTopicsDao hotTopicsDao();
    public abstract PlainTopicsDao plainTopicsDao();
    public abstract LockNewsDao lockNewsDao();
    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building a database.
     */
    public static AppDatabase getInstance() {
        if (sInstance == null) {
            synchronized(AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase();
                }
            }
        }

        return sInstance;
    }

    /**
     * Uses the application context rather than a caller's context, so the long-lived singleton
     * holds no shorter-lived one. Only explicit migrations are registered, so opening a file whose
     * version has no path to 6 fails instead of recreating tables.
     */
    private static AppDatabase buildDatabase() {
        return Room.databaseBuilder(ApplicationStatus.getApplicationContext(),
                AppDatabase.class, "mirec")
                .addMigrations(MIGRATION_VERSION_1_TO_2,MIGRATION_VERSION_2_TO_3,MIGRATION_VERSION_3_TO_4,MIGRATION_VERSION_4_TO_5,MIGRATION_VERSION_5_TO_6)
                .build();
    }

    private static class MigrationVersion1To2 extends Migration {
        MigrationVersion1To2(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(TABLE_NEWSITEMS_CLEAR_TABLE);
            database.execSQL(TABLE_NEWSITEMS_ADD_COLUMNS_DOCID);
        }
    }

    private static class MigrationVersion2To3 extends Migration {
        MigrationVersion2To3(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The column names, types and NOT NULL flags must match what validateMigration in
            // AppDatabase_Impl expects for readHistory, or opening after the upgrade throws.
            String TABLE_NEWS_READ_HISTORY = "CREATE TABLE readHistory" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, docid TEXT, channel TEXT," +
                    "readTime INTEGER NOT NULL,extraJson TEXT)";
            database.execSQL(TABLE_NEWS_READ_HISTORY);
        }
    }

    private static class MigrationVersion3To4 extends Migration {
        MigrationVersion3To4(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Creates collectItem with the same three-column layout that the validation step
            // checks: an autoincrement id, docid and extraJson.
            String TABLE_NEWS_COLLECT = "CREATE TABLE collectItem" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, docid TEXT, extraJson TEXT)";
            database.execSQL(TABLE_NEWS_COLLECT);
        }
    }

    private static class MigrationVersion4To5 extends Migration {
        MigrationVersion4To5(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Creates both topic tables in one step, so a 4→5 upgrade needs both statements to
            // succeed before version 5 is reached.
            String TABLE_HOT_TOPICS = "CREATE TABLE hotTopics" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, topicId TEXT, extraJson TEXT)";
            database.execSQL(TABLE_HOT_TOPICS);
            String TABLE_PLAIN_TOPICS = "CREATE TABLE plainTopics" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, topicId TEXT, extraJson TEXT)";
            database.execSQL(TABLE_PLAIN_TOPICS);
        }
    }

    private static class MigrationVersion5To6 extends Migration {
        MigrationVersion5To6(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The column is spelled docId here, unlike the docid used by the other tables. The
            // validation for lockNews expects this exact spelling.
            String TABLE_LOCK_NEWS = "CREATE TABLE lockNews" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, docId TEXT, extraJson TEXT)";
            database.execSQL(TABLE_LOCK_NEWS);
        }
    }
}
