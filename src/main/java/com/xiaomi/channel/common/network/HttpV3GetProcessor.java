/*
 * GET processor whose prepare defers entirely to Utils.prepareParameters with the context and
 * parameter list and returns its verdict.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

import com.xiaomi.channel.commonutils.network.Network;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implementation for HTTP GET in V3 style.
 */
public class HttpV3GetProcessor extends HttpGetProcessor {
  public HttpV3GetProcessor(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }

  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    return Utils.prepareParameters(app, params);
  }
}
