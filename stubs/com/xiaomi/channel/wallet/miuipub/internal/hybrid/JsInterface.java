// Stand-in for the hybrid (web page feature) framework's JavaScript bridge, the object a web page
// screen adds to its WebView as "MiuiJsBridge"; the framework is not available (see HybridManager
// in ...internal.hybird). It offers the page no methods, as the HybridManager stand-in serves no
// page features.
package com.xiaomi.channel.wallet.miuipub.internal.hybrid;

import com.xiaomi.channel.wallet.miuipub.internal.hybird.HybridManager;

public class JsInterface {
    private final HybridManager mManager;

    public JsInterface(HybridManager manager) {
        mManager = manager;
    }
}
