package com.ksyun.ks3.services;

import android.content.Context;

import com.ksyun.ks3.LocalObjectStore;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.PartETag;
import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;
import com.ksyun.ks3.model.result.GetObjectResult;
import com.ksyun.ks3.model.result.InitiateMultipartUploadResult;
import com.ksyun.ks3.model.result.ListPartsResult;
import com.ksyun.ks3.services.handler.CompleteMultipartUploadResponseHandler;
import com.ksyun.ks3.services.handler.GetObjectResponseHandler;
import com.ksyun.ks3.services.handler.InitiateMultipartUploadResponceHandler;
import com.ksyun.ks3.services.handler.ListPartsResponseHandler;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.handler.UploadPartResponceHandler;
import com.ksyun.ks3.services.request.CompleteMultipartUploadRequest;
import com.ksyun.ks3.services.request.GetObjectRequest;
import com.ksyun.ks3.services.request.InitiateMultipartUploadRequest;
import com.ksyun.ks3.services.request.Ks3HttpRequest;
import com.ksyun.ks3.services.request.ListPartsRequest;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.services.request.UploadPartRequest;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KS3 SDK's client (com.ksyun.ks3.services). It keeps objects in the local
 * store of {@link LocalObjectStore}; see there for what is real and what is not.
 */
public class Ks3Client {

    private static final String DEFAULT_ENDPOINT = "ks3-cn-beijing.ksyun.com";

    private final AuthListener authListener;
    private final Context context;
    private final List<Ks3HttpRequest> running = new ArrayList<>();
    private Ks3ClientConfiguration configuration = Ks3ClientConfiguration.getDefaultConfiguration();
    private String endpoint = DEFAULT_ENDPOINT;

    public Ks3Client(AuthListener authListener, Context context) {
        this.authListener = authListener;
        this.context = context;
    }

    public void setConfiguration(Ks3ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Aborts every request this client still has running. */
    public synchronized void pause(Context context) {
        for (Ks3HttpRequest request : running) {
            request.abort();
        }
        running.clear();
    }

    private LocalObjectStore store() {
        return new LocalObjectStore(context, endpoint, new LocalObjectStore.Signer() {
            @Override
            public String sign(String httpMethod, String contentType, String date, String contentMd5,
                    String resource, String headers) {
                AuthResult result = authListener == null ? null
                        : authListener.onCalculateAuth(httpMethod, contentType, date, contentMd5, resource, headers);
                return result == null ? null : result.getAuthStr();
            }
        });
    }

    private synchronized void track(Ks3HttpRequest request) {
        request.setUrl("http://" + endpoint + "/" + request.getBucketname() + "/" + request.getObjectkey());
        running.add(request);
    }

    private synchronized void untrack(Ks3HttpRequest request) {
        running.remove(request);
    }

    private static Ks3Error error(int status, String message) {
        return new Ks3Error(status, message, null);
    }

    public void putObject(final PutObjectRequest request, final PutObjectResponseHandler handler) {
        track(request);
        store().putObject(request.getBucketname(), request.getObjectkey(), request.getFile(), null, request,
                new LocalObjectStore.Callback<String>() {
                    public void start() {
                        handler.onTaskStart();
                    }

                    public void progress(double percent) {
                        handler.onTaskProgress(percent);
                    }

                    public void success(Header[] headers, String eTag) {
                        handler.onTaskSuccess(200, headers, new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.onTaskFailure(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }

                    public void cancel() {
                        handler.onTaskCancel();
                    }

                    public void finish() {
                        untrack(request);
                        handler.onTaskFinish();
                    }
                });
    }

    public void getObject(final GetObjectRequest request, final GetObjectResponseHandler handler) {
        track(request);
        String temp = handler.getTempFile().getPath();
        final File file = new File(temp.substring(0, temp.length() - ".temp".length()));
        store().getObject(request.getBucketname(), request.getObjectkey(), file, request,
                new LocalObjectStore.Callback<File>() {
                    public void start() {
                        handler.onTaskStart();
                    }

                    public void progress(double percent) {
                        handler.onTaskProgress(percent);
                    }

                    public void success(Header[] headers, File result) {
                        handler.onTaskSuccess(200, headers, new GetObjectResult(result), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.onTaskFailure(status, error(status, message), null, error, file,
                                new StringBuffer(String.valueOf(message)));
                    }

                    public void cancel() {
                        handler.onTaskCancel();
                    }

                    public void finish() {
                        untrack(request);
                        handler.onTaskFinish();
                    }
                });
    }

    public void initiateMultipartUpload(final InitiateMultipartUploadRequest request,
            final InitiateMultipartUploadResponceHandler handler) {
        track(request);
        store().initiateMultipartUpload(request.getBucketname(), request.getObjectkey(),
                new Outcome<String>(request) {
                    public void success(Header[] headers, String uploadId) {
                        handler.onSuccess(200, headers, new InitiateMultipartUploadResult(request.getBucketname(),
                                request.getObjectkey(), uploadId), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.onFailure(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    public void uploadPart(final UploadPartRequest request, final UploadPartResponceHandler handler) {
        track(request);
        store().uploadPart(request.getBucketname(), request.getObjectkey(), request.getUploadId(), request.getFile(),
                request.getFileOffset(), request.getPartNumber(), request.contentLength, request,
                new Outcome<LocalObjectStore.Part>(request) {
                    public void progress(double percent) {
                        handler.onTaskProgress(percent);
                    }

                    public void success(Header[] headers, LocalObjectStore.Part part) {
                        handler.onSuccess(200, headers, new PartETag(part.partNumber, part.eTag), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.onFailure(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    public void listParts(final ListPartsRequest request, final ListPartsResponseHandler handler) {
        track(request);
        store().listParts(request.getBucketname(), request.getObjectkey(), request.getUploadId(), request,
                new Outcome<List<LocalObjectStore.Part>>(request) {
                    public void success(Header[] headers, List<LocalObjectStore.Part> parts) {
                        List<PartETag> tags = new ArrayList<>();
                        for (LocalObjectStore.Part p : parts) {
                            tags.add(new PartETag(p.partNumber, p.eTag));
                        }
                        handler.onSuccess(200, headers, new ListPartsResult(request.getBucketname(),
                                request.getObjectkey(), request.getUploadId(), tags), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.onFailure(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    public void completeMultipartUpload(final CompleteMultipartUploadRequest request,
            final CompleteMultipartUploadResponseHandler handler) {
        track(request);
        store().completeMultipartUpload(request.getBucketname(), request.getObjectkey(), request.getUploadId(),
                new Outcome<String>(request) {
                    public void success(Header[] headers, String eTag) {
                        handler.onSuccess(200, headers, new CompleteMultipartUploadResult(request.getBucketname(),
                                request.getObjectkey(), eTag), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.onFailure(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    /** Callbacks of the requests whose handlers only hear success or failure. */
    private abstract class Outcome<T> implements LocalObjectStore.Callback<T> {
        private final Ks3HttpRequest request;

        Outcome(Ks3HttpRequest request) {
            this.request = request;
        }

        public void start() {
        }

        public void progress(double percent) {
        }

        public void cancel() {
        }

        public void finish() {
            untrack(request);
        }
    }
}
