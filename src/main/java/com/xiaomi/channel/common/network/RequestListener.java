package com.xiaomi.channel.common.network;

/**
 * Told once when a request (a download, a web call) ends: whether it succeeded, what its answer
 * parsed to, and the error text when it failed.
 *
 * @param <T> the type of the parsed answer
 */
public abstract class RequestListener<T> {

    public abstract void onComplete(boolean succ, T parsedContent, String errorMsg);
}
