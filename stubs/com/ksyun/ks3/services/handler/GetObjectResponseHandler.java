package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.GetObjectResult;

import org.apache.http.Header;

import java.io.File;

/**
 * Stand-in for the KS3 SDK: callbacks of an object download. The bytes go to the file plus
 * ".temp" while they arrive, and the temp file becomes the file when the download is complete.
 */
public abstract class GetObjectResponseHandler {

    protected File mOriginFile;
    protected final String bucketName;
    protected final String objectKey;

    public GetObjectResponseHandler(File file, String bucketName, String objectKey) {
        this.mOriginFile = file;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public File getTempFile() {
        return new File(mOriginFile.getPath() + ".temp");
    }

    public boolean deleteTempFile() {
        File temp = getTempFile();
        return !temp.exists() || temp.delete();
    }

    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statesCode, Header[] headers, GetObjectResult result,
            StringBuffer response);

    public abstract void onTaskFailure(int statesCode, Ks3Error error, Header[] headers, Throwable throwable,
            File file, StringBuffer response);

    public abstract void onTaskCancel();

    public abstract void onTaskFinish();
}
