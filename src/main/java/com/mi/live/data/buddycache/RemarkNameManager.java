/*
 * Keeps per-user remark names in an in-memory map that is backed by RemarkNameLocalStore and
 * synced from the server through RelationApi. loadRemarkNameCache fills the map from the database
 * first. It then queries the server when the map is still empty or the stored sync time is stale.
 * updateCache applies single changes to memory, the database and RelationCacheNotifier, and the
 * getters read only the map. Each cache change is announced by posting a Placeholder on the
 * default EventBus.
 */
package com.mi.live.data.buddycache;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.ftsmail.RelationCacheNotifier;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.Placeholder;
import com.mi.live.data.kv.model.TimedKeyValue;
import com.mi.live.data.repository.datasource.RemarkNameLocalStore;
import com.evteria.live.dao.UserName;
import com.evteria.live.proto.Relation.QueryRemarkNameRsp;
import com.evteria.live.proto.Relation.Remark;
import com.evteria.live.proto.Relation.UpdateRemarkNameRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class RemarkNameManager {
    private static RemarkNameManager instance = null;
    /**
     * Maps user id to remark name. getRemarkNames returns this same map object, not a copy.
     */
    private HashMap<Long, String> remarkNames = new HashMap();
    /**
     * Stays true until a server query returns code zero, and clearCache sets it back to true.
     */
    private boolean needSync = true;

    public static RemarkNameManager getInstance() {
        if (instance == null) {
            synchronized (RemarkNameManager.class) {
                if (instance == null) {
                    instance = new RemarkNameManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends only this one change for the signed-in user, and this method itself leaves the
     * in-memory map untouched.
     */
    public Observable<UpdateRemarkNameRsp> updateRemarkName(long uuid, String name) {
        MyLog.infoWithTag("RemarkNameManager", "updateRemarkName");
        List remarkNames = new ArrayList();
        remarkNames.add(new TimedKeyValue(uuid, name));
        return RelationApi.updateRemarkNamesAsync(UserInfoManager2.getInstance().getUid(), remarkNames);
    }

    public String getRemarkName(long uuid) {
        if (!(this.remarkNames.isEmpty() || !this.remarkNames.containsKey(uuid))) {
            return this.remarkNames.get(uuid);
        }
        return "";
    }

    public String getRemarkNameOrNick(long uuid, String name) {
        String remarkName = getRemarkName(uuid);
        // An empty or missing remark name falls back to the given nickname; for example, with no
        // entry for id 42, the name argument is returned unchanged.
        if (!TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }
        MyLog.debug("query remark name failed uuid " + uuid + " use nick name");
        return name;
    }

    @WorkerThread
    public void updateCache(List<TimedKeyValue> datas) {
        if (datas != null && !datas.isEmpty()) {
            for (TimedKeyValue tkv : datas) {
                if (tkv != null) {
                    // Each entry's timestamp is used as the user id and its key as the remark
                    // name. An empty key drops the id from both the map and the database, and any
                    // other key is stored in both.
                    if (TextUtils.isEmpty(tkv.getKey())) {
                        if (this.remarkNames.containsKey(tkv.getTimestamp())) {
                            this.remarkNames.remove(Long.valueOf(tkv.getTimestamp()));
                        }
                        RemarkNameLocalStore.getInstance().deleteById(tkv.getTimestamp());
                    } else {
                        this.remarkNames.put(Long.valueOf(tkv.getTimestamp()), tkv.getKey());
                        RemarkNameLocalStore.getInstance().save(new UserName(Long.valueOf(tkv.getTimestamp()), tkv.getKey()));
                    }
                    RelationCacheNotifier.getInstance().onRemarkNameChanged(tkv.getTimestamp(), tkv.getValue(), tkv.getKey());
                }
            }
            // Only one Placeholder is posted per non-empty batch, not one per entry.
            EventBus.getDefault().post(new Placeholder());
        }
    }

    @WorkerThread
    public synchronized void loadRemarkNameCache(String reason) {
        MyLog.infoWithTag("RemarkNameManager", "loadRemarkNameCache:" + reason);
        if (!this.needSync) {
            return;
        }
        // The database is read only into an empty map, so entries already in memory are not
        // reloaded.
        if (this.remarkNames.isEmpty()) {
            loadRemarkNamesFromDb();
        }
        long now = System.currentTimeMillis();
        long lastLoad = Prefs.getLong3(GlobalData.getApplication(), "key_load_remark_name_ts", 0L);
        // sync from the server when nothing is cached or the last sync is older than an hour
        if (this.remarkNames.isEmpty() || now - lastLoad > 3600000) {
            syncRemarkNamesFromServer(UserInfoManager2.getInstance().getUid());
        }
    }

    public boolean needLoadCache() {
        return this.needSync && this.remarkNames.isEmpty();
    }

    @WorkerThread
    public void clearCache() {
        MyLog.infoWithTag("RemarkNameManager", "clear remark cache");
        this.needSync = true;
        RemarkNameLocalStore.getInstance().clearAll();
        this.remarkNames.clear();
        // A stored sync time of zero makes the next load treat the last sync as stale.
        Prefs.putLong3(GlobalData.getApplication(), "key_load_remark_name_ts", 0L);
    }

    public void syncRemarkNamesFromServer(long uuid) {
        // When there is no connection nothing happens and needSync stays true, so a later load
        // tries again.
        if (PacketSender.getInstance().isConnected()) {
            MyLog.infoWithTag("RemarkNameManager", "sync remark data from server");
            QueryRemarkNameRsp rsp = RelationApi.queryRemarkName(uuid);
            if (rsp == null) {
                MyLog.warnWithTag("RemarkNameManager", "sync remark data response == null");
            } else if (rsp.getRet().intValue() == 0) {
                // Any zero return clears needSync, but the sync time is saved only when remarks
                // actually arrived.
                this.needSync = false;
                List<Remark> remarks = rsp.getRemarksList();
                if (remarks != null && !remarks.isEmpty()) {
                    List<UserName> userNames = new ArrayList();
                    for (Remark remark : remarks) {
                        if (remark != null) {
                            MyLog.infoWithTag("RemarkNameManager", "contact id " + remark.getUuid() + " remark name " + remark.getRemark());
                            userNames.add(new UserName(remark.getUuid(), remark.getRemark()));
                        }
                    }
                    RemarkNameLocalStore.getInstance().saveAll(userNames);
                    fillCacheFromList(userNames);
                    Prefs.putLong3(GlobalData.getApplication(), "key_load_remark_name_ts", System.currentTimeMillis());
                }
            } else {
                MyLog.warnWithTag("RemarkNameManager", "sync remark data from server failed rsp.getRet(): " + rsp.getRet());
            }
        }
    }

    private void loadRemarkNamesFromDb() {
        MyLog.infoWithTag("RemarkNameManager", "loadListFromDB");
        fillCacheFromList(RemarkNameLocalStore.getInstance().queryAll());
    }

    public HashMap<Long, String> getRemarkNames() {
        return this.remarkNames;
    }

    /**
     * A null list changes nothing and posts no event, while an empty list still posts a
     * Placeholder.
     */
    private void fillCacheFromList(List<UserName> userNames) {
        if (userNames != null) {
            for (UserName userName : userNames) {
                this.remarkNames.put(userName.getUserId(), userName.getNickname());
            }
            EventBus.getDefault().post(new Placeholder());
        }
    }
}
