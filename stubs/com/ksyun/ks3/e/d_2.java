package com.ksyun.ks3.e;

import android.content.Context;

import com.ksyun.ks3.LocalObjectStore;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KS3 SDK's client under the shortened names the code writes (a(..) overloads:
 * endpoint, settings, and one per request kind). It keeps objects in the local store of
 * {@link LocalObjectStore}; see there for what is real and what is not.
 */
public class d_2 {

    private static final String DEFAULT_ENDPOINT = "ks3-cn-beijing.ksyun.com";

    private final b_2 authListener;
    private final Context context;
    private final List<com.ksyun.ks3.e.b.d_2> running = new ArrayList<>();
    private String endpoint = DEFAULT_ENDPOINT;
    private f_2 configuration = f_2.a();

    public d_2(b_2 authListener, Context context) {
        this.authListener = authListener;
        this.context = context;
    }

    /** Sets the endpoint. */
    public void a(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Sets the client settings. */
    public void a(f_2 configuration) {
        this.configuration = configuration;
    }

    /** Aborts every request this client still has running. */
    public synchronized void pause(Context context) {
        for (com.ksyun.ks3.e.b.d_2 request : running) {
            request.q();
        }
        running.clear();
    }

    private LocalObjectStore store() {
        return new LocalObjectStore(context, endpoint, new LocalObjectStore.Signer() {
            @Override
            public String sign(String httpMethod, String contentType, String date, String contentMd5,
                    String resource, String headers) {
                c_2 result = authListener == null ? null
                        : authListener.a(httpMethod, contentType, date, contentMd5, resource, headers);
                return result == null ? null : result.a();
            }
        });
    }

    private synchronized void track(com.ksyun.ks3.e.b.d_2 request) {
        request.setUrl("http://" + endpoint + "/" + request.getBucket() + "/" + request.getKey());
        running.add(request);
    }

    private synchronized void untrack(com.ksyun.ks3.e.b.d_2 request) {
        running.remove(request);
    }

    private static com.ksyun.ks3.c.b_2 error(int status, String message) {
        return new com.ksyun.ks3.c.b_2(status, message, null);
    }

    /** Upload one object. */
    public void a(final com.ksyun.ks3.e.b.h request, final com.ksyun.ks3.e.a.f_2 handler) {
        track(request);
        store().putObject(request.getBucket(), request.getKey(), request.file, request.getContentType(), request,
                new LocalObjectStore.Callback<String>() {
                    public void start() {
                        handler.d();
                    }

                    public void progress(double percent) {
                        handler.a(percent);
                    }

                    public void success(Header[] headers, String eTag) {
                        handler.a(200, headers, new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.a(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }

                    public void cancel() {
                        handler.f();
                    }

                    public void finish() {
                        untrack(request);
                        handler.e();
                    }
                });
    }

    /** Download one object. */
    public void a(final com.ksyun.ks3.e.b.b_2 request, final com.ksyun.ks3.e.a.b_2 handler) {
        track(request);
        final File file = handler.f;
        store().getObject(request.getBucket(), request.getKey(), file, request,
                new LocalObjectStore.Callback<File>() {
                    public void start() {
                        handler.d();
                    }

                    public void progress(double percent) {
                        handler.a(percent);
                    }

                    public void success(Header[] headers, File result) {
                        handler.a(200, headers, new com.ksyun.ks3.d.b.b_2(result), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.a(status, error(status, message), null, error, file,
                                new StringBuffer(String.valueOf(message)));
                    }

                    public void cancel() {
                        handler.f();
                    }

                    public void finish() {
                        untrack(request);
                        handler.e();
                    }
                });
    }

    /** Start a multipart upload. */
    public void a(final com.ksyun.ks3.e.b.c_2 request, final com.ksyun.ks3.e.a.c_2 handler) {
        track(request);
        store().initiateMultipartUpload(request.getBucket(), request.getKey(), new Outcome<String>(request) {
            public void success(Header[] headers, String uploadId) {
                handler.a(200, headers, new com.ksyun.ks3.d.b.c_2(request.getBucket(), request.getKey(), uploadId),
                        new StringBuffer());
            }

            public void failure(int status, String message, Throwable error) {
                handler.a(status, error(status, message), null, message, error,
                        new StringBuffer(String.valueOf(message)));
            }
        });
    }

    /** Upload one part. */
    public void a(final com.ksyun.ks3.e.b.i request, final com.ksyun.ks3.e.a.g handler) {
        track(request);
        store().uploadPart(request.getBucket(), request.getKey(), request.uploadId, request.c(), request.offset,
                request.partNumber, request.a, request, new Outcome<LocalObjectStore.Part>(request) {
                    public void progress(double percent) {
                        handler.a(percent);
                    }

                    public void success(Header[] headers, LocalObjectStore.Part part) {
                        handler.a(200, headers, new com.ksyun.ks3.d.k(part.partNumber, part.eTag), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.a(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    /** List the parts of a multipart upload. */
    public void a(final com.ksyun.ks3.e.b.f_2 request, final com.ksyun.ks3.e.a.e_2 handler) {
        track(request);
        store().listParts(request.getBucket(), request.getKey(), request.uploadId, request,
                new Outcome<List<LocalObjectStore.Part>>(request) {
                    public void success(Header[] headers, List<LocalObjectStore.Part> parts) {
                        List<com.ksyun.ks3.d.k> tags = new ArrayList<>();
                        for (LocalObjectStore.Part p : parts) {
                            tags.add(new com.ksyun.ks3.d.k(p.partNumber, p.eTag));
                        }
                        handler.a(200, headers, new com.ksyun.ks3.d.b.d_2(request.getBucket(), request.getKey(),
                                request.uploadId, tags), new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.a(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    /** Complete a multipart upload. */
    public void a(final com.ksyun.ks3.e.b.a_2 request, final com.ksyun.ks3.e.a.a_2 handler) {
        track(request);
        store().completeMultipartUpload(request.getBucket(), request.getKey(), request.uploadId,
                new Outcome<String>(request) {
                    public void success(Header[] headers, String eTag) {
                        handler.a(200, headers, new com.ksyun.ks3.d.b.a_2(request.getBucket(), request.getKey(), eTag),
                                new StringBuffer());
                    }

                    public void failure(int status, String message, Throwable error) {
                        handler.a(status, error(status, message), null, message, error,
                                new StringBuffer(String.valueOf(message)));
                    }
                });
    }

    /** Callbacks of the requests whose handlers only hear success, failure (and part progress). */
    private abstract class Outcome<T> implements LocalObjectStore.Callback<T> {
        private final com.ksyun.ks3.e.b.d_2 request;

        Outcome(com.ksyun.ks3.e.b.d_2 request) {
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
