/*
 * Holds one record of a network call: URL, host, resolved IP, port, response code, timings, sizes
 * and sequence number. The URL-based constructor also builds a normalized api label from the URL.
 * For MFS-type and media or archive URLs it keeps only the first two path segments. Otherwise it
 * keeps the whole path, with every run of two or more digits replaced by {number}. The other two
 * constructors only copy their arguments.
 */
package com.xiaomi.channel.network;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

public class ApiCallLog {
    public static final String XM_MFS_PATH = "files.xiaomi.net/mfsv2/download/";

    public String responseCodeStr = "";
    public int responseCode;
    public String requestApi = "";
    public String requestUrl = "";
    public String requestIp = "";//远程ip
    public String requestType = "";//XMPP: HTTP: 或者MFS:
    public int requestPort;
    public String requestHost = "";
    public int seq;

    public long responseTime;
    public long requestTime;

    public int reqSize;
    public int rspSize;

    /**
     * Short form for calls known only by api name and code; every other field keeps its default of
     * an empty string or zero.
     */
    public ApiCallLog(String requestApi, int responseCode) {
        this.responseCode = responseCode;
        this.responseCodeStr = String.valueOf(responseCode);
        this.requestApi = requestApi;
    }

    /**
     * Copies each argument as given; requestApi is not normalized here, and requestType and
     * requestHost stay empty.
     */
    public ApiCallLog(String requestUrl, String requestIp, int requestPort, String requestApi, int responseCode, long requestTime, long responseTime, int reqSize, int rspSize, int seq) {
        this.responseCode = responseCode;
        this.responseCodeStr = String.valueOf(responseCode);
        this.requestUrl = requestUrl;
        this.requestIp = requestIp;
        this.requestPort = requestPort;
        this.requestApi = requestApi;
        this.requestTime = requestTime;
        this.responseTime = responseTime;

        this.reqSize = reqSize;
        this.rspSize = rspSize;
        this.seq = seq;
    }

    /**
     * 从 url 中提取 api，api 中两位以上的数字替换为 {number}。
     * 注意，如果 urlIn 有参数，参数数据是忽略不统计的。
     *
     * @param requestType           请求类型前缀，例如 HTTP: 或者 MFS:
     * @param requestUrl            完整的 url
     * @param requestTime           当请求发送的时候记录的当前时间
     * @param responseTime          当请求收到结果的时刻记录的当前时间
     * @param reqSize               请求的大小
     * @param rspSize               响应输出的大小，这个可能是解析的 bin 大小，不是采集网络数据包的大小。
     */
    public ApiCallLog(String requestType, int responseCode, URL requestUrl, long requestTime, long responseTime, int reqSize, int rspSize, int seq) {
        // When the type is MFS: but the URL lacks XM_MFS_PATH, the whole body is skipped and every
        // field keeps its default, including an empty api and a code of zero.
        if (!((requestType.equals("MFS:") && !isXMMfsUrl(requestUrl.toString())))) {
            this.requestType = requestType;
            this.responseCode = responseCode;
            this.responseCodeStr = String.valueOf(responseCode);
            this.reqSize = reqSize;
            this.rspSize = rspSize;
            this.seq = seq;
            this.requestUrl = requestUrl.toString();
            this.requestHost = requestUrl.getHost();
            int ipPort = requestUrl.getPort();
            // URL.getPort gives -1 when the URL names no port, so the scheme default is recorded
            // instead, such as 80 for http.
            if (ipPort == -1) {
                ipPort = requestUrl.getDefaultPort();
            }
            this.requestPort = ipPort;

            this.requestTime = requestTime;
            this.responseTime = responseTime;

            try {
                // Blocking name lookup of the host; if it fails, the error is logged, requestIp
                // stays empty and the api is still derived.
                InetAddress remoteAddress = InetAddress.getByName(requestHost);
                if (remoteAddress != null) {
                    this.requestIp = remoteAddress.getHostAddress();
                }
            } catch (UnknownHostException e) {
                MyLog.e(e);
            }

            if (TextUtils.isEmpty(this.requestUrl) || TextUtils.isEmpty(this.requestHost)) {
                return;
            }
            int pos = this.requestUrl.indexOf("?");
            if (pos > 0) {
                this.requestUrl = this.requestUrl.substring(0, pos);
            }
            // Index just past the first occurrence of the host, so the api text begins with
            // whatever follows it: a port or the path.
            int apiStart = this.requestUrl.indexOf(requestHost) + requestHost.length();
            if (!TextUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("MFS:") ||
                    this.requestUrl.endsWith(".jpg") ||
                    this.requestUrl.endsWith(".png") ||
                    this.requestUrl.endsWith(".exe") ||
                    this.requestUrl.endsWith(".webp") ||
                    this.requestUrl.endsWith(".jpeg") ||
                    this.requestUrl.endsWith(".zip") ||
                    this.requestUrl.endsWith(".docx") ||
                    this.requestUrl.endsWith(".gif") ||
                    this.requestUrl.endsWith(".mp3") ||
                    this.requestUrl.endsWith(".mp4") ||
                    this.requestUrl.endsWith(".mv")) {
                String apiString = this.requestUrl.substring(apiStart + 1);
                if (!TextUtils.isEmpty(apiString)) {
                    int firstIndex = apiString.indexOf("/");
                    int secondIndex = 0;
                    if (firstIndex > 0) {
                        apiString = apiString.substring(firstIndex + 1); //去掉第一段路径
                        if (!TextUtils.isEmpty(apiString)) {
                            secondIndex = apiString.indexOf("/");
                        }
                    }
                    //从 host 之后开始到第二个/为止认为是api
                    int index = apiStart + firstIndex + 1 + secondIndex + 1;
                    // With no slash after the first segment, as in path /a.jpg, firstIndex is -1
                    // and index is 17, which fails this check, so requestApi stays empty; the
                    // return below happens either way.
                    if (index > apiStart + 2 && index < this.requestUrl.length() - 1) {
                        this.requestApi = "MFS:" + this.requestUrl.substring(apiStart, index) + "/";
                    }
                    return;
                }
            }

            pos = this.requestUrl.indexOf("?");
            if (pos > 0) {
                this.requestApi = this.requestUrl.substring(apiStart, pos);
            } else {
                this.requestApi = this.requestUrl.substring(apiStart);
            }
            // Trace: with host h.example, port 8080, path /v2/user/12345 and type HTTP:, the colon
            // of :8080 is dropped and the label is HTTP:{number}/v2/user/{number}. The single
            // digit in v2 is kept.
            if (!TextUtils.isEmpty(this.requestApi)) {
                if (this.requestApi.startsWith(":")) {
                    this.requestApi = this.requestApi.substring(1);
                }
                this.requestApi = replaceNumStr(this.requestApi);
                if (!TextUtils.isEmpty(requestType)) {
                    this.requestApi = requestType + this.requestApi;
                }
            }
        }
    }


    boolean isXMMfsUrl(String requestUrl) {
        if (!TextUtils.isEmpty(requestUrl) && requestUrl.contains(XM_MFS_PATH)) {
            return true;
        }
        return false;
    }

    public void setResponseCode(int value) {
        responseCode = value;
        responseCodeStr = String.valueOf(value);
    }

    /**
     * responseCodeStr is first rewritten from the current int code; the int code then takes the
     * parsed value, or stays as it was when value is not a number.
     */
    public void setResponseCodeStr(String value) {
        responseCodeStr = String.valueOf(responseCode);
        try {
            responseCode = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: user/7/list/123 becomes user/7/list/{number}, since only runs of two or more digits
     * match.
     */
    public String replaceNumStr(String url) {
        // 替换掉 api 中的数字
        return url.replaceAll("[0-9]{2,}", "{number}");
    }
}
