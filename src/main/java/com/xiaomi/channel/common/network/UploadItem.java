/*
 * Models one upload record as stored in a database table whose column names are in UploadColumns.
 * createFromCursor builds an item from the cursor's current row, and toContentValues turns an item
 * back into column values. Together they round-trip every column except _ID, which is read but
 * never written. The copy constructor duplicates every field, and the UPLOAD_RESULT_* codes fill
 * the upload_result column.
 */
package com.xiaomi.channel.common.network;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

public class UploadItem {
    
    /**
     * Stored as an int in upload_result and read back with getInt; the default is UNKNOWN (0).
     */
    public static final int UPLOAD_RESULT_UNKNOWN = 0;
    public static final int UPLOAD_RESULT_SUCCESSFUL = 1;
    public static final int UPLOAD_RESULT_FAILED = 2;
    public static final int UPLOAD_RESULT_PAUSED = 3;
    public static final int UPLOAD_RESULT_CANCELLED = 4;
    
    /**
     * Projection naming _ID and all twelve UploadColumns, so a query with it lets createFromCursor
     * fill every field.
     */
    public static final String[] ALL_COLUMNS = {
        UploadColumns._ID,
        UploadColumns.MANAGER_KEY,
        UploadColumns.SOURCE_FILE_PATH,
        UploadColumns.SOURCE_MIME_TYPE,
        UploadColumns.CHECK_SHA1,
        UploadColumns.UPLOAD_TARGET,
        UploadColumns.UPLOAD_STREAM_ID,
        UploadColumns.UPLOADED_LENGTH,
        UploadColumns.CLOUD_HOSTING_SERVER,
        UploadColumns.DOWNLOAD_URL,
        UploadColumns.CLOUD_RESOURCE_ID,
        UploadColumns.IS_KEEP_IN_MANAGER,
        UploadColumns.UPLOAD_RESULT
    };
    
    /**
     * Stays -1 until set from a row's _ID or by setIdentity; toContentValues leaves it out, so
     * writing values never changes a row's id.
     */
    private long mIdentity = -1;
    private String mManagerKey = null;
    private String mSourceFilePath = null;
    private String mMimeType = null; 
    private boolean mCheckSha1 = false;
    private String mTarget = null;
    private String mStreamID = null;
    private long mUploadedLength = 0;
    private String mCloudHostingServer = null;
    private String mDownloadUrl = null;
    private String mCloudResourceID = null;
    private boolean mIsKeepInManager = false;
    private int mUploadResult = UPLOAD_RESULT_UNKNOWN;
    
    public long getIdentity() {
        return mIdentity;
    }
    
    public void setIdentity(long id) {
        mIdentity = id;
    }
    
    public String getManagerKey() {
        return mManagerKey;
    }
    
    public void setManagerKey(String managerKey) {
        mManagerKey = managerKey;
    }
    
    public String getSourceFilePath() {
        return mSourceFilePath;
    }
    
    public void  setSourceFilePath(String sourceFilePath) {
        mSourceFilePath = sourceFilePath;
    }
    
    public String getMimeType() {
        return mMimeType;
    }
    
    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }
    
    public boolean getCheckSha1() {
        return mCheckSha1;
    }
    
    public void setCheckSha1(boolean checkSha1) {
        mCheckSha1 = checkSha1;
    }
    
    public String getTarget() {
        return mTarget;
    }
    
    public void setTarget(String target) {
        mTarget = target;
    }
    
    public String getStreamID() {
        return mStreamID;
    }
    
    public void setStreamID(String streamID) {
        mStreamID = streamID;
    }
    
    public long getUploadedLength() {
        return mUploadedLength;
    }
    
    public void setUploadedLength(long uploadedLength) {
        mUploadedLength = uploadedLength;
    } 
    
    public String getCloudHostingServer() {
        return mCloudHostingServer;
    }
    
    public void setCloudHostingServer(String cloudHostingServer) {
        mCloudHostingServer = cloudHostingServer;
    }
    
    public String getDownloadUrl() {
        return mDownloadUrl;
    }
    
    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }
    
    public String getCloudResourceId() {
        return mCloudResourceID;
    }
    
    public void setCloudResourceId(String cloudResourceId) {
        mCloudResourceID = cloudResourceId;
    }
    
    public boolean isKeepInManager() {
        return mIsKeepInManager;
    }
    
    public void setIsKeepInManager(boolean isKeepInManager) {
        mIsKeepInManager = isKeepInManager;
    }
    
    public int getUploadResult() {
        return mUploadResult;
    }
    
    /**
     * Takes any int; only the five UPLOAD_RESULT_* values are defined here.
     */
    public void setUploadResult(int uploadResult) {
        mUploadResult = uploadResult;
    }
    
    /**
     * Creates an item with the defaults above: identity -1, booleans false and result UNKNOWN.
     */
    public UploadItem() {
    }
    
    /**
     * Copies every field, including the identity. The strings are shared references, but Java
     * strings cannot change, so later setter calls on either item leave the other as it was.
     */
    public UploadItem(UploadItem item) {
        mIdentity = item.mIdentity ;
        mManagerKey = item.mManagerKey;
        mSourceFilePath = item.mSourceFilePath;
        mMimeType = item.mMimeType; 
        mCheckSha1 = item.mCheckSha1;
        mTarget = item.mTarget;
        mStreamID = item.mStreamID;
        mUploadedLength = item.mUploadedLength;
        mCloudHostingServer = item.mCloudHostingServer;
        mDownloadUrl = item.mDownloadUrl;
        mCloudResourceID = item.mCloudResourceID;
        mIsKeepInManager = item.mIsKeepInManager;
        mUploadResult = item.mUploadResult;
    }
    
    /**
     * Returns null when the cursor is null, has no rows, or sits before the first or after the
     * last row. It reads the current row without moving the cursor, so callers position it first,
     * for example with moveToFirst.
     */
    public static UploadItem createFromCursor(Cursor cursor) {
        UploadItem item = null;
        
        if (cursor == null || cursor.getCount() == 0 
                || cursor.isAfterLast() || cursor.isBeforeFirst()) {
            return item;
        }
        
        item = new UploadItem();
        
        int index = -1;
        
        // Each column is read only if the cursor has it, since getColumnIndex returns -1
        // otherwise. A narrower projection therefore leaves missing fields at their defaults; for
        // example, a cursor without upload_result leaves the result UNKNOWN.
        if ((index = cursor.getColumnIndex(UploadColumns._ID)) >= 0) {
            item.setIdentity(cursor.getLong(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.MANAGER_KEY)) >= 0) {
            item.setManagerKey(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.SOURCE_FILE_PATH)) >= 0) {
            item.setSourceFilePath(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.CHECK_SHA1)) >= 0) {
            // Booleans are stored as integers and only exactly 1 counts as true, so 0, 2 or -1 all
            // read as false; toContentValues writes 1 or 0 to match.
            item.setCheckSha1(cursor.getInt(index) == 1);
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.SOURCE_MIME_TYPE)) >= 0) {
            item.setMimeType(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.UPLOAD_TARGET)) >= 0) {
            item.setTarget(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.UPLOAD_STREAM_ID)) >= 0) {
            item.setStreamID(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.UPLOADED_LENGTH)) >= 0) {
            item.setUploadedLength(cursor.getLong(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.CLOUD_HOSTING_SERVER)) >= 0) {
            item.setCloudHostingServer(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.DOWNLOAD_URL)) >= 0) {
            item.setDownloadUrl(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.CLOUD_RESOURCE_ID)) >= 0) {
            item.setCloudResourceId(cursor.getString(index));
        }
        
        if ((index = cursor.getColumnIndex(UploadColumns.IS_KEEP_IN_MANAGER)) >= 0) {
            item.setIsKeepInManager(cursor.getInt(index) == 1);
        }
         
        if ((index = cursor.getColumnIndex(UploadColumns.UPLOAD_RESULT)) >= 0) {
            item.setUploadResult(cursor.getInt(index));
        }
        
        return item;
    }
    
    /**
     * Writes every column except _ID, so the row's id has to be given separately, for example in
     * an update's selection, and an insert with these values never sets it.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        
        // Null strings are still put, so an update with these values clears any column the item
        // leaves unset.
        cv.put(UploadColumns.MANAGER_KEY, getManagerKey());
        cv.put(UploadColumns.SOURCE_FILE_PATH, getSourceFilePath());
        cv.put(UploadColumns.SOURCE_MIME_TYPE, getMimeType());
        cv.put(UploadColumns.CHECK_SHA1, getCheckSha1() ? 1 : 0);
        cv.put(UploadColumns.UPLOAD_TARGET, getTarget());
        cv.put(UploadColumns.UPLOAD_STREAM_ID, getStreamID());
        cv.put(UploadColumns.UPLOADED_LENGTH, getUploadedLength());
        cv.put(UploadColumns.CLOUD_HOSTING_SERVER, getCloudHostingServer());
        cv.put(UploadColumns.DOWNLOAD_URL, getDownloadUrl());
        cv.put(UploadColumns.CLOUD_RESOURCE_ID, getCloudResourceId());
        cv.put(UploadColumns.IS_KEEP_IN_MANAGER, isKeepInManager() ? 1 : 0);
        cv.put(UploadColumns.UPLOAD_RESULT, getUploadResult());
        
        return cv;
    }
    
    /**
     * Extends BaseColumns to inherit _ID; the constants are the column names shared by
     * ALL_COLUMNS, createFromCursor and toContentValues.
     */
    public interface UploadColumns extends BaseColumns {        
        String MANAGER_KEY = "manager_key";
        String SOURCE_FILE_PATH = "source_file_path";
        String SOURCE_MIME_TYPE = "source_mime_type";
        String CHECK_SHA1 = "check_sha1";
        String UPLOAD_TARGET = "upload_target";
        String UPLOAD_STREAM_ID = "upload_stream_id";
        String UPLOADED_LENGTH = "uploaded_length";
        String CLOUD_HOSTING_SERVER = "cloud_hosting_server";
        String DOWNLOAD_URL = "download_url";
        String CLOUD_RESOURCE_ID = "cloud_resource_id";
        String IS_KEEP_IN_MANAGER = "is_keep_in_manager";
        String UPLOAD_RESULT = "upload_result";
    }
}
