package com.xiaomi.channel.common.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One upload of a file to an open-platform app's upload service: a multipart POST of the file with
 * the parameters in the query string and the app's own request header when it gives one. The backup
 * service is tried when the main one gives no answer. The server's answer is kept for the caller.
 */
public class FileUploadRequest {
    private static final int TIMEOUT = 30000;
    private static final String BOUNDARY = "*****";

    private final Context mContext;
    private final String mKey;
    private String mHeaderName;
    private String mHeaderValue;
    private String mResult;

    /**
     * @param key the file's name in the upload; null uses the file's own name
     */
    public FileUploadRequest(Context context, String key) {
        mContext = context;
        mKey = key;
    }

    public void setHeader(String name, String value) {
        mHeaderName = name;
        mHeaderValue = value;
    }

    /** The upload service's answer to the last successful upload, or null. */
    public String getResult() {
        return mResult;
    }

    /**
     * Uploads file (of the mime type attType) to service, or to backupService when service gives no
     * answer; true when one of them answered.
     */
    public boolean upload(String service, String backupService, File file, String attType,
            List<NameValuePair> params, UploadListener listener, boolean isImage) {
        mResult = null;
        for (String url : new String[] { service, backupService }) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            try {
                mResult = post(url, file, attType, params, listener);
            } catch (IOException e) {
                MyLog.e(e);
            }
            if (!TextUtils.isEmpty(mResult)) {
                return true;
            }
        }
        return false;
    }

    private String post(String url, File file, String attType, List<NameValuePair> params,
            UploadListener listener) throws IOException {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (NameValuePair p : params) {
                builder.appendQueryParameter(p.getName(), p.getValue());
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        DataOutputStream out = null;
        FileInputStream in = null;
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            if (!TextUtils.isEmpty(mHeaderName) && !TextUtils.isEmpty(mHeaderValue)) {
                conn.setRequestProperty(mHeaderName, mHeaderValue);
            }
            String name = TextUtils.isEmpty(mKey) ? file.getName() : mKey;
            out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + name + "\"\r\n");
            if (!TextUtils.isEmpty(attType)) {
                out.writeBytes("Content-Type: " + attType + "\r\n");
            }
            out.writeBytes("\r\n");
            in = new FileInputStream(file);
            long total = file.length();
            long uploaded = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                uploaded += n;
                if (listener != null) {
                    listener.onUploadProgress(uploaded, total);
                }
            }
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream body = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((n = body.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                body.close();
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }
}
