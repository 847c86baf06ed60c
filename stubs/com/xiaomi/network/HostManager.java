// Stand-in for the vendor network library's HostManager (the library is not served by any
// registry). It keeps, per accepted host, the addresses to try (a stored mapping plus the reserved
// hosts added by the app) and hands them out as Fallback objects that record successes and
// failures. The vendor's resolver service is not reachable here, so the mapping comes only from
// what the app reserves and what an earlier run persisted.
package com.xiaomi.network;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HostManager {

    /** Fetches a url's body; the app passes its own http client. */
    public interface HttpGet {
        String doGet(String url) throws IOException;
    }

    /** Lets the app make a subclass the instance. */
    public interface HostManagerFactory {
        HostManager createHostManager(Context context, HostFilter filter, HttpGet httpGet, String idForCoreData);
    }

    private static HostManagerFactory sFactory;
    private static HostManager sInstance;
    private static final Map<String, List<String>> sReservedHosts = new LinkedHashMap<String, List<String>>();

    protected final Context context;
    protected final HostFilter filter;
    protected final HttpGet httpGet;
    protected final String idForCoreData;
    /** Stored mapping: host -> addresses. */
    private final Map<String, Fallbacks> hostsMapping = new HashMap<String, Fallbacks>();
    /** Fallbacks handed out, kept so their statistics add up. */
    private final Map<String, Fallback> fallbacks = new HashMap<String, Fallback>();

    public HostManager(Context context, HostFilter filter, HttpGet httpGet, String idForCoreData) {
        this.context = context == null ? null : context.getApplicationContext();
        this.filter = filter;
        this.httpGet = httpGet;
        this.idForCoreData = idForCoreData;
    }

    public static synchronized void setHostManagerFactory(HostManagerFactory factory) {
        sFactory = factory;
    }

    /** Makes the instance (through the factory when one is set) and loads the stored mapping. */
    public static synchronized void init(Context context, HostFilter filter, HttpGet httpGet, String idForCoreData) {
        sInstance = sFactory != null
                ? sFactory.createHostManager(context, filter, httpGet, idForCoreData)
                : new HostManager(context, filter, httpGet, idForCoreData);
        sInstance.checkHostMapping();
    }

    /** The instance made by init; before init, one that accepts every host and has no stored mapping. */
    public static synchronized HostManager getInstance() {
        if (sInstance == null) {
            sInstance = new HostManager(null, null, null, "0");
        }
        return sInstance;
    }

    /** Adds an address (ip or host name) to try for host after its own. */
    public static void addReservedHost(String host, String address) {
        synchronized (sReservedHosts) {
            List<String> list = sReservedHosts.get(host);
            if (list == null) {
                list = new ArrayList<String>();
                sReservedHosts.put(host, list);
            }
            if (!list.contains(address)) {
                list.add(address);
            }
        }
        if (sInstance != null) {
            synchronized (sInstance) {
                Fallback fb = sInstance.fallbacks.get(host);
                if (fb != null) {
                    fb.addHost(address);
                }
            }
        }
    }

    public static boolean hasNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The fallback of the url's host; null when the host is not accepted. */
    public Fallback getFallbacksByURL(String url) throws MalformedURLException {
        return getFallbacksByHost(new URL(url).getHost());
    }

    /** The fallback of host: the stored addresses (or the host itself), then the reserved ones; null when not accepted. */
    public synchronized Fallback getFallbacksByHost(String host) {
        if (host == null || (filter != null && !filter.accept(host))) {
            return null;
        }
        Fallback fb = fallbacks.get(host);
        if (fb == null) {
            Fallbacks stored = hostsMapping.get(host);
            fb = stored != null ? stored.toFallback() : new Fallback(host);
            fb.addHost(host);
            synchronized (sReservedHosts) {
                List<String> reserved = sReservedHosts.get(host);
                if (reserved != null) {
                    for (String address : reserved) {
                        fb.addHost(address);
                    }
                }
            }
            fallbacks.put(host, fb);
        }
        return fb;
    }

    /** The carrier the resolver reported for this client; "" when unknown. */
    public synchronized String getCurrentISP() {
        for (Fallback fb : fallbacks.values()) {
            if (fb.isp != null && fb.isp.length() > 0) {
                return fb.isp;
            }
        }
        return "";
    }

    /** Forgets the fallbacks handed out (and their statistics); the stored mapping stays. */
    public synchronized void clear() {
        fallbacks.clear();
    }

    /** A readable dump of the hosts and their addresses, for debug logs. */
    public synchronized String dump() {
        StringBuilder sb = new StringBuilder();
        for (Fallback fb : fallbacks.values()) {
            sb.append(fb).append('\n');
        }
        return sb.toString();
    }

    /**
     * Loads the mapping when none is loaded yet. Without the resolver service this only says
     * whether a mapping is there; subclasses load one from elsewhere when it returns false.
     */
    protected synchronized boolean checkHostMapping() {
        return !hostsMapping.isEmpty();
    }

    /** Replaces the stored mapping. */
    protected synchronized void updateHostsMapping(Map<String, Fallbacks> mapping) {
        hostsMapping.clear();
        if (mapping != null) {
            hostsMapping.putAll(mapping);
        }
        fallbacks.clear();
    }

    /**
     * Writes the mapping (and the addresses of the fallbacks in use) to the files directory, in a
     * file named after the process, as a JSON map host -> Fallbacks.
     */
    public synchronized void persist() {
        if (context == null) {
            return;
        }
        Map<String, Fallbacks> out = new HashMap<String, Fallbacks>(hostsMapping);
        for (Fallback fb : fallbacks.values()) {
            Fallbacks f = new Fallbacks(fb.host);
            f.addresses.addAll(fb.getHosts());
            out.put(fb.host, f);
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), getProcessName())), "UTF-8");
            new Gson().toJson(out, writer);
        } catch (IOException e) {
            // the mapping is rebuilt on the next start
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /** This process's name (the package name when it can't be found). */
    protected String getProcessName() {
        if (context == null) {
            return "hosts";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
