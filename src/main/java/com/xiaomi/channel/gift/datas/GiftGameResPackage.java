/*
 * Models a game's downloadable resources as a list of versions. Each version has an optional
 * archive URL and a list of files with a mime type, URL and md5. The package is built from a JSON
 * array and written back to one, and it hashes URL paths to get local file names. isGameRes finds
 * which listed file a requested URL refers to, preferring the newest version. The element types
 * are inner classes, so they are created through a package instance.
 */
package com.xiaomi.channel.gift.datas;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftGameResPackage implements Serializable {

    private static final long serialVersionUID = -3962933480095069232L;

    public List<GiftGameResVersion> gameVersionList = new ArrayList<GiftGameResVersion>();

    public int gameId;

    public class GiftGameResVersion implements Serializable {

        private static final long serialVersionUID = 5525700113884856305L;

        public List<GiftGameResData> gameResList = new ArrayList<GiftGameResData>();

        public int version;

        public String downloadUrl;

        public GiftGameResVersion() {

        }

        public GiftGameResVersion(JSONObject raw) throws JSONException {
            version = raw.getInt("version");
            downloadUrl = raw.optString("url");
            // res is required, and its version is passed to each file so that file can include the
            // version in its hash.
            JSONArray resArray = raw.getJSONArray("res");
            for (int i = 0; i < resArray.length(); i++) {
                gameResList.add(new GiftGameResData(resArray.getJSONObject(i), version));
            }
        }

        public JSONObject toJsonObject() throws JSONException {
            JSONArray array = new JSONArray();
            for (int i = 0; i < gameResList.size(); i++) {
                JSONObject resJson = gameResList.get(i).toJsonObject();
                array.put(resJson);
            }
            JSONObject json = new JSONObject();
            json.put("res", array);
            json.put("version", version);
            // url is written only when non-empty; since it is parsed with optString, a round trip
            // keeps an absent URL absent.
            if (!TextUtils.isEmpty(downloadUrl)) {
                json.put("url", downloadUrl);
            }
            return json;
        }

        public String localName() {
            String name = null;
            try {
                URL url = new URL(downloadUrl);
                // Only the path is hashed, so archive URLs that differ only in host or query share
                // a local name; if parsing fails, the whole string is hashed.
                name = MD5.MD5_32(url.getPath());
            } catch (Exception e) {
                MyLog.e(e);
                name = MD5.MD5_32(downloadUrl);
            }
            return name;
        }

    }

    public class GiftGameResData implements Serializable {

        private static final long serialVersionUID = 2921984265122620917L;

        public String mimeType;

        public String url;

        public String md5;

        public int version;

        public GiftGameResData(int version) {
            this.version = version;
        }

        public GiftGameResData(JSONObject raw, int version) throws JSONException {
            // All three keys are required; version is not in the file JSON and comes from the
            // enclosing version entry.
            mimeType = raw.getString("mime-type");
            url = raw.getString("url");
            md5 = raw.getString("md5");
            this.version = version;
        }

        public JSONObject toJsonObject() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("mime-type", mimeType);
            json.put("url", url);
            json.put("md5", md5);
            // version is left out because the enclosing version entry stores it once for all its
            // files.
            return json;
        }

        public String localName() {
            String name = null;
            try {
                URL url1 = new URL(url);
                // The version is prefixed before hashing, so the same path in versions 2 and 3
                // hashes "2/a.png" and "3/a.png" to different names.
                name = MD5.MD5_32(String.valueOf(version) + url1.getPath());
            } catch (Exception e) {
                MyLog.e(e);
                name = MD5.MD5_32(String.valueOf(version) + url);
            }
            return name;
        }

    }

    public GiftGameResPackage() {

    }

    public GiftGameResPackage(int gameId, JSONArray array) throws JSONException {
        this.gameId = gameId;
        for (int i = 0; i < array.length(); i++) {
            gameVersionList.add(new GiftGameResVersion(array.getJSONObject(i)));
        }
    }

    public JSONArray toJsonArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < gameVersionList.size(); i++) {
            JSONObject resJson = gameVersionList.get(i).toJsonObject();
            array.put(resJson);
        }
        return array;
    }

    public String toJsonString() throws JSONException {
        return toJsonArray().toString();
    }

    public GiftGameResData isGameRes(String urlStr) {
        GiftGameResData ret = null;
        try {
            for (int i = 0; i < gameVersionList.size(); i++) {
                List<GiftGameResData> resList = gameVersionList.get(i).gameResList;
                for (int j = 0; j < resList.size(); j++) {
                    URL url = new URL(resList.get(j).url);
                    URL loadUrl = new URL(urlStr);
                    // Paths are compared ignoring case, host and query; among the matches the
                    // highest version wins, and on a tie the first found is kept.
                    if (url.getPath().equalsIgnoreCase(loadUrl.getPath())) {
                        GiftGameResData resChosed = resList.get(j);
                        if (ret == null) {
                            ret = resChosed;
                        } else if (ret.version < resChosed.version) {
                            ret = resChosed;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any URL that fails to parse, including urlStr, ends the whole search; the best match
            // found before that is returned, otherwise null.
            MyLog.e(e);
        }
        return ret;
    }
}
