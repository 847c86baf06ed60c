/*
 * GET processor whose prepare step adds nothing to the parameters and returns true, leaving the
 * request itself to the inherited HttpGetProcessor logic with the given header info.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpGetProcessor;

import android.content.Context;

import com.xiaomi.channel.commonutils.network.Network;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implementation for HTTP GET in V1 style.
 */
public class HttpV1GetProcessor extends HttpGetProcessor {
  public HttpV1GetProcessor(Network.HttpHeaderInfo headerInfo) {
    super(headerInfo);
  }

  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params) throws IOException {
    return true;
  }
}
