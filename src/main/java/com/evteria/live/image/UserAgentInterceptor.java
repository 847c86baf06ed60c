package com.evteria.live.image;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        // we must remove illegal characters from UA
        this.userAgent = userAgent.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request newRequest = null;
        try {
            // If building the new request throws, newRequest stays null and is still passed to
            // proceed.
            newRequest = request.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
        } catch (Exception e) {
        }

        return chain.proceed(newRequest);
    }
}
