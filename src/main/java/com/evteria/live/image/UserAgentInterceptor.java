package com.evteria.live.image;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        // we must remove illegal characters from UA
        this.userAgent = userAgent.replaceAll("[^\\t\\x20-\\x7e]", "");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request newRequest = null;
        try {
            // If building the new request throws, the original request is passed to
            // proceed.
            newRequest = request.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
        } catch (Exception e) {
            newRequest = request;
        }

        return chain.proceed(newRequest);
    }
}
