/*
 * GET processor that stamps its parameters in prepare: it appends time with the current epoch
 * milliseconds, then s from Utils.getKeyFromParams over the list including time, and returns true.
 * The caller's list is modified in place.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import com.xiaomi.channel.commonutils.network.Network;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implementation for HTTP GET in V2 style.
 */
public class HttpV2GetProcessor extends HttpGetProcessor {
  public HttpV2GetProcessor(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }

  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    final long time = System.currentTimeMillis();
    params.add(new BasicNameValuePair("time", String.valueOf(time)));
    final String key = Utils.getKeyFromParams(params);
    params.add(new BasicNameValuePair("s", key));
    return true;
  }
}
