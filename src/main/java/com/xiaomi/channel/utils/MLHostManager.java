/*
 * Plugs the app into the HostManager library. initHostManager registers a factory so the library
 * builds MLHostManager instances, then calls init with a host filter, an HTTP GET through Utils,
 * and the account uuid, or "0" when there is no account. addReservedHost adds fixed fallback
 * targets for the API, download and upload domains. checkHostMapping first tries the base class
 * and then a JSON mapping file kept in the app's files directory.
 */
package com.xiaomi.channel.utils;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.network.Fallbacks;
import com.xiaomi.network.HostFilter;
import com.xiaomi.network.HostManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;

public class MLHostManager extends HostManager {

    public MLHostManager(Context context, HostFilter filter, HttpGet httpGet, String idForCoreData) {

        super(context, filter, httpGet, idForCoreData);
    }

    public static void initHostManager() {

        // Registered before init, so instances created from then on are MLHostManager and use its
        // checkHostMapping.
        HostManager.setHostManagerFactory(new HostManager.HostManagerFactory() {
            @Override
            public HostManager createHostManager(Context context,
                                                 HostFilter filter, HttpGet httpGet, String idForCoreData) {

                return new MLHostManager(context, filter, httpGet, idForCoreData);
            }
        });

        HostManager.init(GlobalData.app(),
                new HostFilter() {
                    @Override
                    public boolean accept(String host) {
                        // Matches substrings anywhere in the host name. Because each of the later
                        // names also contains "acme", the first test alone decides the result. For
                        // example, "files.chat.acme.example" is accepted.
                        return host.contains("acme")
                                || host.contains("acmechat")
                                || host.contains("acmeos")
                                || host.contains("acme-idc")
                                || host.contains("s2.acme-img.example")
                                ;
                    }
                },
                new HttpGet() {
                    @Override
                    public String doGet(String url) throws IOException {
                        return Utils.doHttpGet(GlobalData.app(), url, null, null, null, "", null, false);
                    }
                },
                MLAccount.hasAccount() ? MLAccount.getInstance().getUUID() : "0");
    }

    public static void addReservedHost() {

        // Each call adds one fallback target for a domain. The API domain gets five targets, and
        // the download and upload domains get two each.
        HostManager.addReservedHost("api.chat.acme.example", "203.0.113.1");
        HostManager.addReservedHost("api.chat.acme.example", "api01.nodes.gslb.acme-idc.example");
        HostManager.addReservedHost("api.chat.acme.example", "203.0.113.2");
        HostManager.addReservedHost("api.chat.acme.example", "203.0.113.3");
        HostManager.addReservedHost("api.chat.acme.example", "api02.nodes.gslb.acme-idc.example");

        HostManager.addReservedHost("lxcdn.dl.files.acme.example", "download01.nodes.gslb.acme-idc.example");
        HostManager.addReservedHost("lxcdn.dl.files.acme.example", "download02.nodes.gslb.acme-idc.example");
        HostManager.addReservedHost("files.chat.acme.example", "upload01.nodes.gslb.acme-idc.example");
        HostManager.addReservedHost("files.chat.acme.example", "upload02.nodes.gslb.acme-idc.example");
    }

    @Override
    protected boolean checkHostMapping() {

        if (super.checkHostMapping()) {
            return true;
        } else {
            // Fall back to the host mapping cached in the app's files directory
            BufferedReader reader = null;
            try {
                // The file is named after the current process, so each process reads its own
                // cached mapping.
                File file = new File(GlobalData.app().getFilesDir(), getProcessName());
                if (!file.isFile()) {
                    return false;
                }
                reader = new BufferedReader((new InputStreamReader(new FileInputStream(file))));
                Type mapType = new TypeToken<HashMap<String, Fallbacks>>() {
                }.getType();
                GsonBuilder builder = new GsonBuilder()
                        .enableComplexMapKeySerialization();
                HashMap<String, Fallbacks> hostsMapping = builder.create().fromJson(reader, mapType);
                if (hostsMapping != null) {
                    updateHostsMapping(hostsMapping);
                    MyLog.v("loading the old hosts succeed");
                    return true;
                }
            } catch (IllegalStateException e) {
                MyLog.e(e);
            } catch (JsonSyntaxException e) {
                MyLog.e(e);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
            }
            return false;
        }
    }
}
