/*
 * POST processor whose prepare appends a time parameter holding the current epoch milliseconds to
 * the caller's list. It then appends s, computed by Utils.getKeyFromParams from the list that
 * already holds time.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implementation for HTTP POST in V1 style.
 */
public class HttpV1PostProcessor extends HttpPostProcessor {
  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params)
      throws IOException {
    final long time = System.currentTimeMillis();
    params.add(new BasicNameValuePair("time", String.valueOf(time)));
    final String key = Utils.getKeyFromParams(params);
    params.add(new BasicNameValuePair("s", key));
    return true;
  }
}
