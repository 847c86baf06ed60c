/*
 * SQL keyword fragments that callers concatenate into statements. Most are padded with a leading
 * and a trailing space so they join to names without extra separators, e.g. CREATE_TABLE + "chat"
 * gives " CREATE TABLE chat".
 */
package com.xiaomi.channel.database;

public class DBConstants {

    // SQL column constants
	public static final String CREATE_TABLE = " CREATE TABLE ";
    public static final String PRIMARY_KEY = " PRIMARY KEY ";
    public static final String TEXT = " TEXT ";
    public static final String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY ";
    public static final String INTEGER_DEFAULT = " INTEGER DEFAULT ";
    public static final String INTEGER_DEFAULT_ZERO = " INTEGER DEFAULT 0 ";
    public static final String INTEGER = " INTEGER ";
    public static final String DROP_TABLE_SQL = " DROP TABLE IF EXISTS ";
    public static final String DROP_TRIGGER_SQL = " DROP TRIGGER IF EXISTS ";
    /**
     * Selection clause whose ? is bound to a row id passed as a selection argument.
     */
    public static final String CRITERIA_ID = "_id=?";
    
    
    // 搜索时使用的constant
    public static final String LIKE = " LIKE ";
    /**
     * Unlike its neighbours this has no padding, so callers must add the spaces around it.
     */
    public static final String ESCAPE = "ESCAPE";
    
    public static final String ALTER_TABLE = " ALTER TABLE ";
    public static final String ADD_COLUMN = " ADD COLUMN ";
    public static final String DROP_COLUMN = " DROP COLUMN ";
    
    // 全文搜索相关constant
    public static final String MATCH = " MATCH ";
    public static final String USING_FTS4 = " USING FTS4 ";
    public static final String CREATE_VIRTUAL_TABLE = " CREATE VIRTUAL TABLE ";

}
