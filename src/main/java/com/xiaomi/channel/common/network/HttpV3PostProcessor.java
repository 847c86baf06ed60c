/*
 * POST processor whose prepare returns whatever Utils.prepareParameters reports after it receives
 * the context and the parameter list.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.HttpPostProcessor;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implementation for HTTP POST in V3 style.
 */
public class HttpV3PostProcessor extends HttpPostProcessor {
  @Override
  public boolean prepare(Context app, String url, List<NameValuePair> params)
      throws IOException {
    return Utils.prepareParameters(app, params);
  }
}
