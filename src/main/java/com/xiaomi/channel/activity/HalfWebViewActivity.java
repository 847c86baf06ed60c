package com.xiaomi.channel.activity;

/**
 * 半屏网页：页面与 {@link WebViewActivity} 相同，以 extra_display_type 为 true 打开，窗口透明只占下半屏
 */
public class HalfWebViewActivity extends WebViewActivity {
}
