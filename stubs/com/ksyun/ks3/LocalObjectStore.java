package com.ksyun.ks3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared engine of the KS3 (Kingsoft cloud storage) SDK stand-ins. The KS3 service is not reachable
 * here, so objects live in a local store under the app's files directory, one directory per
 * endpoint and bucket: an uploaded object can be downloaded again, and multipart uploads keep
 * their parts until they are completed. Every request is first signed through the app's auth
 * listener, as the real service demands; with no signature the request fails with 403. Work runs
 * on a worker thread and the callbacks arrive on the main thread.
 */
public final class LocalObjectStore {

    public static final int STATUS_OK = 200;
    public static final int STATUS_FORBIDDEN = 403;
    public static final int STATUS_NOT_FOUND = 404;
    public static final int STATUS_IO_ERROR = 500;

    private static final int CHUNK = 64 * 1024;
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Signs one request; returns null when the signature can't be had. */
    public interface Signer {
        String sign(String httpMethod, String contentType, String date, String contentMd5, String resource,
                String headers);
    }

    /** Whether the request was aborted by its owner. */
    public interface Abortable {
        boolean isAborted();
    }

    /** Outcome of one request, in the order a task reports it. */
    public interface Callback<T> {
        void start();

        void progress(double percent);

        void success(Header[] headers, T result);

        void failure(int status, String message, Throwable error);

        void cancel();

        void finish();
    }

    /** One stored part of a multipart upload. */
    public static final class Part {
        public final int partNumber;
        public final String eTag;
        public final long size;

        Part(int partNumber, String eTag, long size) {
            this.partNumber = partNumber;
            this.eTag = eTag;
            this.size = size;
        }
    }

    private final File root;
    private final Signer signer;

    public LocalObjectStore(Context context, String endpoint, Signer signer) {
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        this.root = new File(new File(base, "ks3-standin"), endpoint == null ? "default" : endpoint);
        this.signer = signer;
    }

    public static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    public static String md5Hex(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(file)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return digest.digest();
    }

    private File object(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    private File uploadDir(String uploadId) {
        return new File(new File(root, ".uploads"), uploadId);
    }

    private static String resource(String bucket, String key) {
        return "/" + bucket + "/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    /** Runs a request: sign, then the work, reporting through the callback on the main thread. */
    private <T> void run(final String method, final String contentType, final String resource,
            final Abortable abortable, final Callback<T> callback, final Work<T> work) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.start();
                    }
                });
                String auth = signer == null ? null
                        : signer.sign(method, contentType == null ? "" : contentType, httpDate(), "", resource, "");
                if (auth == null) {
                    fail(callback, STATUS_FORBIDDEN, "request not signed: " + resource, null);
                    return;
                }
                try {
                    final T result = work.run(abortable, callback);
                    if (abortable != null && abortable.isAborted()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.cancel();
                                callback.finish();
                            }
                        });
                        return;
                    }
                    final Header[] headers = {new BasicHeader("Date", httpDate())};
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.progress(100);
                            callback.success(headers, result);
                            callback.finish();
                        }
                    });
                } catch (NotFound e) {
                    fail(callback, STATUS_NOT_FOUND, e.getMessage(), e);
                } catch (IOException e) {
                    fail(callback, STATUS_IO_ERROR, e.getMessage(), e);
                }
            }
        });
    }

    private interface Work<T> {
        T run(Abortable abortable, Callback<T> callback) throws IOException;
    }

    private static final class NotFound extends IOException {
        NotFound(String message) {
            super(message);
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    private static <T> void fail(final Callback<T> callback, final int status, final String message,
            final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.failure(status, message, error);
                callback.finish();
            }
        });
    }

    /** Copies length bytes from offset, reporting progress; stops early when aborted. */
    private static <T> void copy(File from, long offset, long length, File to, Abortable abortable,
            final Callback<T> callback) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            long skipped = 0;
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            byte[] buf = new byte[CHUNK];
            long done = 0;
            int lastPercent = -1;
            while (done < length) {
                if (abortable != null && abortable.isAborted()) {
                    return;
                }
                int n = in.read(buf, 0, (int) Math.min(buf.length, length - done));
                if (n <= 0) {
                    break;
                }
                out.write(buf, 0, n);
                done += n;
                final int percent = length > 0 ? (int) (done * 100 / length) : 100;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.progress(percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void putObject(final String bucket, final String key, final File file, String contentType,
            Abortable abortable, Callback<String> callback) {
        run("PUT", contentType, resource(bucket, key), abortable, callback, new Work<String>() {
            @Override
            public String run(Abortable abortable, Callback<String> callback) throws IOException {
                if (file == null || !file.isFile()) {
                    throw new NotFound("no local file: " + file);
                }
                File target = object(bucket, key);
                File temp = new File(target.getPath() + ".part");
                copy(file, 0, file.length(), temp, abortable, callback);
                if (abortable != null && abortable.isAborted()) {
                    temp.delete();
                    return null;
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("can't store " + target);
                }
                return md5Hex(target);
            }
        });
    }

    /** Downloads into file + ".temp", renamed to file when complete. */
    public void getObject(final String bucket, final String key, final File file, Abortable abortable,
            Callback<File> callback) {
        run("GET", null, resource(bucket, key), abortable, callback, new Work<File>() {
            @Override
            public File run(Abortable abortable, Callback<File> callback) throws IOException {
                File source = object(bucket, key);
                if (!source.isFile()) {
                    throw new NotFound("no such key: " + resource(bucket, key));
                }
                File temp = new File(file.getPath() + ".temp");
                copy(source, 0, source.length(), temp, abortable, callback);
                if (abortable != null && abortable.isAborted()) {
                    return null;
                }
                if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                    throw new IOException("can't write " + file);
                }
                return file;
            }
        });
    }

    public void initiateMultipartUpload(final String bucket, final String key, Callback<String> callback) {
        run("POST", null, resource(bucket, key) + "?uploads", null, callback, new Work<String>() {
            @Override
            public String run(Abortable abortable, Callback<String> callback) throws IOException {
                String uploadId = UUID.randomUUID().toString().replace("-", "");
                File dir = uploadDir(uploadId);
                if (!dir.mkdirs()) {
                    throw new IOException("can't create " + dir);
                }
                return uploadId;
            }
        });
    }

    public void uploadPart(final String bucket, final String key, final String uploadId, final File file,
            final long offset, final int partNumber, final long size, Abortable abortable,
            Callback<Part> callback) {
        run("PUT", null, resource(bucket, key) + "?partNumber=" + partNumber + "&uploadId=" + uploadId,
                abortable, callback, new Work<Part>() {
                    @Override
                    public Part run(Abortable abortable, Callback<Part> callback) throws IOException {
                        File dir = uploadDir(uploadId);
                        if (!dir.isDirectory()) {
                            throw new NotFound("no such upload: " + uploadId);
                        }
                        long length = Math.max(0, Math.min(size, file.length() - offset));
                        File part = new File(dir, String.valueOf(partNumber));
                        copy(file, offset, length, part, abortable, callback);
                        return new Part(partNumber, md5Hex(part), part.length());
                    }
                });
    }

    public void listParts(final String bucket, final String key, final String uploadId, Abortable abortable,
            Callback<List<Part>> callback) {
        run("GET", null, resource(bucket, key) + "?uploadId=" + uploadId, abortable, callback,
                new Work<List<Part>>() {
                    @Override
                    public List<Part> run(Abortable abortable, Callback<List<Part>> callback) throws IOException {
                        return parts(uploadId);
                    }
                });
    }

    private List<Part> parts(String uploadId) throws IOException {
        File dir = uploadDir(uploadId);
        if (!dir.isDirectory()) {
            throw new NotFound("no such upload: " + uploadId);
        }
        List<Part> parts = new ArrayList<>();
        for (int n = 1; new File(dir, String.valueOf(n)).isFile(); n++) {
            File part = new File(dir, String.valueOf(n));
            parts.add(new Part(n, md5Hex(part), part.length()));
        }
        return parts;
    }

    /** Joins the stored parts in order into the object and forgets the upload. */
    public void completeMultipartUpload(final String bucket, final String key, final String uploadId,
            Callback<String> callback) {
        run("POST", null, resource(bucket, key) + "?uploadId=" + uploadId, null, callback, new Work<String>() {
            @Override
            public String run(Abortable abortable, Callback<String> callback) throws IOException {
                List<Part> parts = parts(uploadId);
                File dir = uploadDir(uploadId);
                File target = object(bucket, key);
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("can't create " + parent);
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[CHUNK];
                    for (Part p : parts) {
                        File part = new File(dir, String.valueOf(p.partNumber));
                        InputStream in = new FileInputStream(part);
                        try {
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    }
                } finally {
                    out.close();
                }
                for (Part p : parts) {
                    new File(dir, String.valueOf(p.partNumber)).delete();
                }
                dir.delete();
                return md5Hex(target);
            }
        });
    }
}
