package com.xiaomi.channel.relationservice.api.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.channel.relationservice.data.BuddyData;

import java.util.List;

/**
 * The buddy service's binder interface: the buddy table (BuddyDao) and the account key/value store
 * (AccountDao) as BuddyServiceFacade serves them, plus the contact picker it opens.
 * <p>
 * {@link Stub} is an in-process binder: {@link Stub#asInterface(IBinder)} hands back the service
 * object when the binder lives in this process. BuddyData is not Parcelable, so no cross-process
 * proxy is offered (asInterface answers null for a remote binder).
 */
public interface IBuddyService extends IInterface {

    List<BuddyData> getBuddyDataList(String selection, String[] selectionArgs, String groupBy,
                                     String having, String orderBy, String limit) throws RemoteException;

    boolean insertOrUpdateBuddyDataList(List<BuddyData> buddyList) throws RemoteException;

    int deleteBuddyList(List<String> accountNicknameList) throws RemoteException;

    boolean insertOrUpdateBuddyData(BuddyData buddyData) throws RemoteException;

    int updateBuddyByBundle(String specifiedId, String[] addArgs, List<Bundle> bundleList) throws RemoteException;

    boolean deleteAllBuddy() throws RemoteException;

    void registerBuddyChangeListener(IBuddyChangeListener listener) throws RemoteException;

    void unRegisterBuddyChangeListener(IBuddyChangeListener listener) throws RemoteException;

    String getValueOfKey(String key) throws RemoteException;

    boolean insertOrUpdateKeyValue(String key, String value) throws RemoteException;

    boolean bulkInsertOrUpdateKeyValues(Bundle appInfoChangeBundle) throws RemoteException;

    boolean batchDeleteOfKeys(List<String> keys) throws RemoteException;

    int getDbSize() throws RemoteException;

    boolean clearAccountData() throws RemoteException;

    /** Opens the contact picker; returns the task id its choice is broadcast with ("" when not signed in). */
    String openContactSelectActivity() throws RemoteException;

    BuddyData getBuddyDataByUuid(String uuid) throws RemoteException;

    /** Base of the service object: a binder that carries this interface in its own process. */
    abstract class Stub extends Binder implements IBuddyService {
        public static final String DESCRIPTOR = "com.xiaomi.channel.relationservice.api.aidl.IBuddyService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind {@code binder} when it is in this process, else null. */
        public static IBuddyService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBuddyService ? (IBuddyService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
