/*
 * Decides whether a URL may open in the in-app web views and receive session cookies. A lazily
 * created singleton starts a WhiteUrlListTask on an IO task when it is first built, and
 * setWhiteUrlList fills a prefix whitelist that isInWhiteList reads. isValidDomain accepts a host
 * that ends with one of a fixed set of domain suffixes, or a URL that matches the whitelist, and
 * isKsyunDomain applies its own host rule.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.utils.CollectionUtils;
import com.xiaomi.channel.comic.service.WhiteUrlListTask;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

import java.util.ArrayList;

public class HtmlUrlManager {


    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static HtmlUrlManager sInstance;
    /**
     * Null until the first non-empty setWhiteUrlList call, and while null, isInWhiteList answers
     * false for every URL.
     */
    private ArrayList<String> mWhiteUrlList;

    private HtmlUrlManager() {
        AsyncTaskUtils.exeIOTask(new WhiteUrlListTask(true), new Void[0]);
    }


    /**
     * Appends rather than replaces, so repeated calls build up entries, duplicates included; a
     * null or empty argument leaves the list unchanged.
     */
    public void setWhiteUrlList(ArrayList<String> whiteUrlList) {
        if(CollectionUtils.isEmpty(whiteUrlList)) {
            return ;
        }
        if(mWhiteUrlList == null) {
            mWhiteUrlList = new ArrayList<>();
        }
        mWhiteUrlList.addAll(whiteUrlList);
    }

    public static HtmlUrlManager getInstance(){
        if(sInstance == null){
            synchronized (HtmlUrlManager.class){
                if(sInstance == null){
                    sInstance = new HtmlUrlManager();
                }
            }
        }
        return sInstance;
    }

    private boolean isInWhiteList(String url){
        if(TextUtils.isEmpty(url) || CollectionUtils.isEmpty(mWhiteUrlList)){
            return false;
        }
        for(String s :mWhiteUrlList){
            // Empty entries are skipped because every URL starts with an empty string and would
            // otherwise match.
            if(!TextUtils.isEmpty(s) && matchesUrlPrefix(url, s)){
                return true;
            }
        }
        return false;
    }

    private static boolean matchesUrlPrefix(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        String prefixHost = Uri.parse(prefix).getHost();
        if (TextUtils.isEmpty(prefixHost)) {
            return true;
        }
        return prefixHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * True for one exact URL or for any host ending in ".ksyun.com"; a bare "ksyun.com" host lacks
     * the leading dot and fails. Parse exceptions are logged and give false.
     */
    public boolean isKsyunDomain(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }
        String webKit = url.trim();
        if (TextUtils.isEmpty(webKit)) {
            return false;
        }
        if (TextUtils.equals("http://bbs.play.co.example/support/to/kG1fvt", webKit)) {
            return true;
        }
        try {
            String host = android.net.Uri.parse(webKit).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            MyLog.error("webkit host="+host);
            if (host.endsWith(".ksyun.com")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MyLog.debugWithThrowable("", e);
        }
        return false;
    }


    public boolean isValidDomain(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }
        String webKit = url.trim();
        if (TextUtils.isEmpty(webKit)) {
            return false;
        }
        try {
            String host = android.net.Uri.parse(webKit).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            MyLog.error("webkit host="+host);
            // The leading dots limit matches to subdomains, so "m.co.example" passes but
            // "badco.example" does not, which is why the two bare hosts are listed on their own.
            // The whitelist, checked with the trimmed URL, is consulted only when no suffix
            // matches.
            if (host.endsWith(".brand.example") //各个子域名
                    || host.endsWith(".co.example")
                    || host.endsWith(".live.example")
                    ||host.endsWith(".corpnet.example")
                    ||host.endsWith(".reader.example")
                    ||host.endsWith(".os.example")
                    ||host.endsWith(".pay.example")
                    ||host.endsWith(".tvbox.example")
                    || TextUtils.equals(host, "brand.example")
                    || TextUtils.equals(host, "co.example")

                    ||host.endsWith(".gov.cn")

                    ||isInWhiteList(webKit)
                    ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MyLog.debugWithThrowable("", e);
        }
        return false;
    }
}
