package com.xiaomi.channel.network;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

/**
 * The image pipeline's network fetcher over the app's OkHttp client (InitManager.initFresco hands
 * in a client whose interceptor sets the app's User-Agent). Each image url is fetched with one GET,
 * not stored in OkHttp's own cache (the pipeline keeps its own disk cache); cancelling the
 * pipeline's request cancels the call.
 */
public class CustomOkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    private final OkHttpClient mOkHttpClient;

    public CustomOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(fetchState.getUri().toString())
                .get()
                .build();
        final Call call = mOkHttpClient.newCall(request);

        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });

        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onResponse(Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        fail(call, new IOException("Unexpected HTTP code " + response.code() + " for "
                                + fetchState.getUri()), callback);
                        return;
                    }
                    long contentLength = body.contentLength();
                    // An unknown length is passed on as 0.
                    callback.onResponse(body.byteStream(), contentLength < 0 ? 0 : (int) contentLength);
                } catch (Exception e) {
                    fail(call, e, callback);
                } finally {
                    try {
                        body.close();
                    } catch (IOException e) {
                        // nothing left to do with a body that can't be closed
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                fail(call, e, callback);
            }
        });
    }

    /** A cancelled call is reported as a cancellation, anything else as a failure. */
    private static void fail(Call call, Exception e, NetworkFetcher.Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }
}
