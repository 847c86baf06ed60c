/*
 * Resolves domains to IP lists by sending a protobuf DnsRequest over MiLink, caches each result
 * per domain in a static concurrent map, and rewrites request URLs to use those IPs.
 * getNextAvailableUrl and getAllAvailableUrl read the cache. On a miss or an unsuccessful entry
 * they start fetchIpOfDomainAsync and return the URL unchanged, so the IPs only take effect on a
 * later call. FetchingTask runs the blocking fetch in the background. The static
 * sFetchingFromServer flag is set in doInBackground and cleared in onPostExecute; a fetch
 * requested while one is running is dropped, not queued. A successful fetch replaces the domain's
 * whole entry.
 */
package com.xiaomi.channel.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.proto.HttpDNS;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpDNSManager {
    private static final String TAG = "HttpDNSHelper";

    private static final String HTTPDNS_MILINK_COMMAND = "miliao.httpdns.request";
    /**
     * Read on the calling thread and written by FetchingTask on its worker and main threads; a
     * domain asked for while it is true is fetched only when a later lookup asks again.
     */
    private static boolean sFetchingFromServer = false;    // 从服务器fetch IP的过程正在进行时，无需再fetch

    /**
     * Keyed by domain; an entry is stored only after a SUCCESS answer from the server, since
     * failed fetches store nothing.
     */
    private static Map<String, DomainInfo> sAllDomainInfos = new ConcurrentHashMap<>();

    static class IpItem {
        String ip = null;
        String ttl = null;
    }

    /**
     * Cache entry for one domain; ipIndex is the position of the IP that getNextAvailableUrl hands
     * out next.
     */
    static class DomainInfo {
        String domain = null;
        boolean haveTryDomain = false;
        boolean domainAvailable = true; // 该域名是否可用，默认是可用的，如果一旦有一次通过该域名访问失败，则置为false；
        boolean fetchIpSuccess = false;
        List<IpItem> allIp = new ArrayList<>();
        int ipIndex = 0;

        public DomainInfo(String in) {
            domain = in;
        }

        /**
         * Returns the entry to its constructor state, keeping only the domain and starting a fresh
         * empty IP list.
         */
        public void reset() {
            haveTryDomain = false;
            domainAvailable = true;
            fetchIpSuccess = false;
            ipIndex = 0;
            allIp = new ArrayList<>();
        }
    }

    /**
     * 获取域名对应的ip
     *
     * @param domain 需要获取IP的域名
     */
    public static void fetchIpOfDomainAsync(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        MyLog.v("HttpDNSHelper fetchIpOfDomainAsync");

        // Checked here and again in doInBackground, since several tasks can be queued before the
        // first one sets the flag.
        if (!sFetchingFromServer) {
            AsyncTaskUtils.exe(1, new FetchingTask(domain));
        }
    }

    private static void fetchIpOfDomainSync(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        MyLog.w("HttpDNSHelper fetchIpOfDomainSync start at " + System.currentTimeMillis());
        PacketData packetData = new PacketData();
        packetData.setCommand(HTTPDNS_MILINK_COMMAND);
        HttpDNS.DnsRequest.Builder builder = HttpDNS.DnsRequest.newBuilder();
        builder.setDomain(domain);
        HttpDNS.DnsRequest request = builder.build();
        packetData.setData(request.toByteArray());

        // Blocks for up to 15 seconds (15 * 1000 ms) waiting for the MiLink reply, so it has to
        // run off the main thread, as FetchingTask does.
        PacketData responseData = MiLinkClientAdapter.getInstance().sendSync(packetData, 15 * 1000);

        MyLog.w("HttpDNSHelper fetchIpOfDomainSync end at " + System.currentTimeMillis());

        // The method returns without touching the cache on a missing reply, missing data, a parse
        // error or a non-SUCCESS code, so the next lookup of the domain starts another fetch.
        if (responseData == null) {
            MyLog.w("HttpDNSHelper responseData == null ");
            return;
        }
        if (responseData.getData() == null) {
            MyLog.w("HttpDNSHelper responseData.getData() == null ");
            return;
        }
        HttpDNS.DnsResponse responseInfo = null;
        try {
            responseInfo = HttpDNS.DnsResponse.parseFrom(responseData.getData());
        } catch (InvalidProtocolBufferException e) {
            MyLog.e(TAG, e);
            return;
        }

        if (responseInfo == null) {
            MyLog.w("HttpDNSHelper fetchIpListOfDomain responseInfo == null");
            return;
        }

        HttpDNS.ErrorCode responseCode = responseInfo.getCode();
        if (responseCode == HttpDNS.ErrorCode.SUCCESS) {
            DomainInfo domainInfo = new DomainInfo(domain);  // 同一个domain多次获取IP，则用新的信息整体替换，重新更新IP列表

            // A SUCCESS answer with no IPs is still stored as successful, so later lookups return
            // the URL unchanged rather than fetching again.
            domainInfo.fetchIpSuccess = true;

            List<HttpDNS.IpEntry> ipEntryList = responseInfo.getIpsList();
            if (ipEntryList == null || ipEntryList.isEmpty()) {
                MyLog.w("HttpDNSHelper fetchIpListOfDomain ipList is empty");
            } else {
                for (int i = 0; i < ipEntryList.size(); i++) {
                    String ip = ipEntryList.get(i).getIp();
                    String ttl = ipEntryList.get(i).getTtl();
                    // Entries with an empty IP are skipped; TTL strings are stored as received.
                    if (TextUtils.isEmpty(ip)) {
                        continue;
                    }
                    IpItem tmp = new IpItem();
                    tmp.ip = ip;
                    MyLog.w("HttpDNSHelper fetchIpListOfDomain i " + i + " ip == " + tmp.ip);
                    tmp.ttl = ttl;
                    domainInfo.allIp.add(tmp);
                }
            }
            sAllDomainInfos.put(domain, domainInfo);
        } else {
            MyLog.v("HttpDNSHelper fetchIpListOfDomain code == " + responseCode);
        }
    }

    /**
     * 域名替换为IP，入参例如 " http://www.app.example/a", 返回 "http://203.0.113.1/a"
     *
     * @param domain http url中的域名
     * @param urlIn  需要获取IP的URL
     */
    public static String getNextAvailableUrl(String domain, String urlIn) {
        // The domain argument is only checked for emptiness; the cache is looked up by the URL's
        // own host.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(urlIn)) {
            return urlIn;
        }

        try {
            MyLog.v("HttpDNSHelper getNextAvailableUrl urlIn : " + urlIn);

            URL url = new URL(urlIn);
            String urlDomain = url.getHost();
            // On a miss the fetch is started and control falls through to the final return, which
            // gives back urlIn.
            if (!sAllDomainInfos.containsKey(urlDomain)) {
                fetchIpOfDomainAsync(urlDomain);
            } else {
                DomainInfo domainInfo = sAllDomainInfos.get(urlDomain);
                if (domainInfo == null) {
                    sAllDomainInfos.remove(urlDomain);
                    fetchIpOfDomainAsync(urlDomain);
                    return urlIn;
                }

                // An entry not filled by a successful fetch is dropped and fetched again.
                if (!domainInfo.fetchIpSuccess) {
                    sAllDomainInfos.remove(urlDomain);
                    fetchIpOfDomainAsync(urlDomain);
                    return urlIn;
                }

                if (domainInfo.allIp == null || domainInfo.allIp.isEmpty()) {
                    MyLog.v("HttpDNSHelper getNextAvailableUrl domainInfo.allIp == null || domainInfo.allIp.isEmpty()");
                    return urlIn;
                }

                //轮流使用各个ip
                if (domainInfo.ipIndex < 0 || domainInfo.ipIndex >= domainInfo.allIp.size()) {
                    domainInfo.ipIndex = 0;
                }
                IpItem ipItem = domainInfo.allIp.get(domainInfo.ipIndex);
                String finalUrl = replaceHost(urlIn, urlDomain, ipItem.ip);

                domainInfo.ipIndex = domainInfo.ipIndex + 1;
                domainInfo.ipIndex = domainInfo.ipIndex % domainInfo.allIp.size();

                return finalUrl;
            }
        } catch (MalformedURLException e) {
            MyLog.e(TAG, e);
        }

        return urlIn;
    }

    /**
     * 获取域名对应所有的IP
     *
     * @param domainIn 域名
     * @param urlIn    例如 https://cdn.app.example/www/icon/favicon2.ico
     */
    public static List<String> getAllAvailableUrl(String domainIn, String urlIn) {
        // The result is empty only for empty inputs or an unparsable URL; otherwise its first
        // element is the URL with its host written as domainIn.
        List<String> urlList = new ArrayList<>();
        if (TextUtils.isEmpty(domainIn) || TextUtils.isEmpty(urlIn)) {
            return urlList;
        }

        try {
            MyLog.v("HttpDNSHelper getAllAvailableUrl urlIn : " + urlIn);

            URL url = new URL(urlIn);
            String urlDomain = url.getHost();
            // Unlike getNextAvailableUrl, the cache is keyed here by domainIn rather than by the
            // URL's host.
            if (!sAllDomainInfos.containsKey(domainIn)) {
                fetchIpOfDomainAsync(domainIn);
                urlList.add(replaceHost(urlIn, urlDomain, domainIn));
            } else {
                DomainInfo domainInfo = sAllDomainInfos.get(domainIn);
                if (domainInfo == null) {
                    sAllDomainInfos.remove(domainIn);
                    fetchIpOfDomainAsync(domainIn);
                    urlList.add(replaceHost(urlIn, urlDomain, domainIn));
                    return urlList;
                }

                if (!domainInfo.fetchIpSuccess) {
                    sAllDomainInfos.remove(domainIn);
                    fetchIpOfDomainAsync(domainIn);
                    urlList.add(replaceHost(urlIn, urlDomain, domainIn));
                    return urlList;
                }

                urlList.add(replaceHost(urlIn, urlDomain, domainIn));
                if (domainInfo.allIp == null || domainInfo.allIp.isEmpty()) {
                    return urlList;
                }

                // Trace: for domainIn cdn.app.example with cached IPs A and B, the list holds the
                // URL on cdn.app.example, then on A, then on B; empty IPs are skipped.
                for (IpItem ipItem : domainInfo.allIp) {
                    if (!TextUtils.isEmpty(ipItem.ip)) {
                        urlList.add(replaceHost(urlIn, urlDomain, ipItem.ip));
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Parsing happens before anything is added, so a malformed URL yields an empty list.
            MyLog.e(TAG, e);
        }

        return urlList;
    }

    // Only the first occurrence of the host, the one in the authority, is substituted.
    private static String replaceHost(String url, String host, String newHost) {
        // Pattern.quote makes the dots in the host literal, and quoteReplacement keeps any $ or
        // backslash in newHost literal.
        return url.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(newHost));
    }

    /**
     * 当域名访问失败的时候，设置域名不可用
     */
    public static void setDomainFailed(String domain) {
        // Only a domain already in the cache is marked; unknown domains are ignored and no entry
        // is created.
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        DomainInfo domainInfo = sAllDomainInfos.get(domain);
        if (domainInfo != null) {
            domainInfo.domainAvailable = false;
        }
    }

    //url是否包含domain current的备用IP
    public static boolean isUrlContainsDomainBackupIP(String domain, String url) {
        // True only when the URL's host equals one of the cached IPs for the domain; malformed
        // URLs give false.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            URL urlIn = new URL(url);
            String host = urlIn.getHost();
            return isDomainBackupIp(domain, host);
        } catch (MalformedURLException e) {
            MyLog.e("isUrlContainsDomainBackupIP()  MalformedURLException");
            return false;
        }
    }
    //domain current是否存在backup IP
    private static boolean isDomainBackupIp(String domain, String ip) {
        // A host equal to the domain itself is not a backup IP, so URLs still addressed by name
        // give false; the IP comparison ignores case.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(ip) || domain.equalsIgnoreCase(ip)) {
            return false;
        }

        DomainInfo domainInfo = sAllDomainInfos.get(domain);
        if (domainInfo == null || domainInfo.allIp == null || domainInfo.allIp.isEmpty()) {
            return false;
        }

        List<IpItem> ipItems = domainInfo.allIp;
        for (int i = 0; i < ipItems.size(); i++) {
            if (ipItems.get(i) != null && ip.equalsIgnoreCase(ipItems.get(i).ip)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 清空所有域名信息
     */
    public static void cleanAllDomainInfo() {
        // After clearing, the next lookup of any domain starts a new fetch.
        if(sAllDomainInfos != null){
            sAllDomainInfos.clear();
        }
    }


    /**
     * Runs fetchIpOfDomainSync once for its domain on the executor chosen by AsyncTaskUtils.exe.
     */
    static class FetchingTask extends AsyncTask<Void, Void, Void> {
        private String mDomain = null;

        public FetchingTask(String domain) {
            mDomain = domain;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (sFetchingFromServer) {
                return null;
            }

            // Set before the blocking call so that other tasks and fetchIpOfDomainAsync skip
            // fetching while this one waits.
            sFetchingFromServer = true;

            fetchIpOfDomainSync(mDomain);

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Clears the flag on the main thread once doInBackground has returned, which allows
            // the next fetch.
            sFetchingFromServer = false;
        }
    }
}
