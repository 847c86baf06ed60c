/*
 * POST processor that holds a sid and a token fixed at construction. In prepare it passes both,
 * with the context and parameter list, to Utils.prepareParameters and returns that result.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpPostProcessor;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implementation for HTTP POST with sid and token in V3 style.
 */
public class HttpV3PostSidTokenProcessor extends HttpPostProcessor {
  /**
   * Read by the milink subclass to build an equivalent fallback processor.
   */
  protected final String sid;
  protected final String token;

  public HttpV3PostSidTokenProcessor(String sid,
      String token) {
    this.sid = sid;
    this.token = token;
  }

  @Override
  public boolean prepare(Context app, String url,
      List<NameValuePair> params) throws IOException {
    return Utils.prepareParameters(app, sid, token, params);
  }
}
