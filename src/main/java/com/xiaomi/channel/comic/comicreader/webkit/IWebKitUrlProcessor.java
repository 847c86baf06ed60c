/*
 * Single-method hook that lets a page host decide how a requested URL is opened.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

public interface IWebKitUrlProcessor {

    /**
     * @return true 当前WebKit处理，false 交给浏览器处理
     */
    public boolean doOverrideUrlLoading(BaseWebView baseWebView, String url, int currentWindowIndex);

}
