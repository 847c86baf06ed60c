/*
 * Exposes buddy records and account key-value settings to remote callers through a binder
 * interface, with each storage method handing its arguments to a DAO singleton fetched from the
 * stored context. It can also start a contact picker and tag the request with a random task id.
 * The picked buddy is later broadcast together with that id, so the caller can match the result to
 * its request.
 */
package com.xiaomi.channel.relationservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.relationservice.api.aidl.IBuddyChangeListener;
import com.xiaomi.channel.relationservice.api.aidl.IBuddyService;
import com.xiaomi.channel.account.AccountDao;
import com.xiaomi.channel.relationservice.dao.BuddyDao;
import com.xiaomi.channel.relationservice.data.BuddyData;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Remote calls to a binder stub run on binder threads, and the DAO singleton is looked up again on
 * every call rather than kept in a field.
 */
public class BuddyServiceFacade extends IBuddyService.Stub {
	/**
	 * Used for every DAO lookup and for starting activities; because it may not be an activity
	 * context, started activities need FLAG_ACTIVITY_NEW_TASK.
	 */
	private final Context mContext;

	public BuddyServiceFacade(Context ctx) {
		mContext = ctx;
	}

	@Override
	public List<BuddyData> getBuddyDataList(String selection,
			String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit)
			throws RemoteException {
		// The arguments are the parts of a SQL query and are passed through unchanged, so their
		// rules are the DAO's.
		return BuddyDao.getInstance(mContext).getBuddyDataList(selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public boolean insertOrUpdateBuddyDataList(
			List<BuddyData> buddyList) throws RemoteException {
		return BuddyDao.getInstance(mContext).insertOrUpdateBuddyDataList(buddyList);
	}

	@Override
	public int deleteBuddyList (List<String> accountNicknameList) throws RemoteException {
		return BuddyDao.getInstance(mContext).deleteBuddyList(accountNicknameList);	
	}

	@Override
	public boolean insertOrUpdateBuddyData (BuddyData buddyData) throws RemoteException {
		List<BuddyData> bdList;
		// A null buddy returns false without touching the DAO; otherwise it is wrapped in a
		// one-element list so the list insert path is reused.
		if (buddyData != null) {
			bdList = new ArrayList<BuddyData>();
			bdList.add(buddyData);
			return BuddyDao.getInstance(mContext).insertOrUpdateBuddyDataList(bdList);
		}
		return false;
	}

	@Override
	public int updateBuddyByBundle(String specifiedId, String[] addArgs,
			List<Bundle> bundleList) throws RemoteException {
		return BuddyDao.getInstance(mContext).updateBuddyByBundle(
				specifiedId, addArgs, bundleList);
	}

	@Override
	public boolean deleteAllBuddy() throws RemoteException {
		return BuddyDao.getInstance(mContext).deleteAll();
	}

	@Override
	public void registerBuddyChangeListener(IBuddyChangeListener listener) throws RemoteException {
		// A null listener is ignored, so registering null does nothing.
		if (null != listener) {
			BuddyDao.getInstance(mContext).registerBuddyChangeListener(listener);
		}
	}

	@Override
	public void unRegisterBuddyChangeListener(IBuddyChangeListener listener)
			throws RemoteException {
		// As with registration, passing null is a no-op.
		if (null != listener) {
			BuddyDao.getInstance(mContext).removeBuddyChangeListener(listener);
		}
	}

	@Override
	public String getValueOfKey(String key) throws RemoteException {
		return AccountDao.getInstance(mContext).getValueOfKey(key);
	}

	@Override
	public boolean insertOrUpdateKeyValue(String key, String value)
			throws RemoteException {
		return AccountDao.getInstance(mContext).insertOrUpdateKeyValue(key, value);
	}

	@Override
	public boolean bulkInsertOrUpdateKeyValues(Bundle appInfoChangeBundle)
			throws RemoteException {
		return AccountDao.getInstance(mContext).bulkInsertOrUpdateKeyValues(appInfoChangeBundle);
	}

	@Override
	public boolean batchDeleteOfKeys(List<String> keys) throws RemoteException {
		return AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
	}

	@Override
	public int getDbSize() throws RemoteException {
		return AccountDao.getInstance(mContext).getDbSize();
	}

	@Override
	public boolean clearAccountData() throws RemoteException {
		return AccountDao.getInstance(mContext).deleteAll();
	}

	private String openContactActivity() {
		// Stays empty when no account and password are stored, so an empty result means no picker
		// was opened and no selection will arrive.
		String taskId = "";
		if (XiaoMiJID.hasXMAccountAndPassword(mContext)) {
			Intent intent = new Intent(mContext, RecipientsSelectActivity.class);
			// selectable recipient types
			intent.putExtra("extra_selected_types",
					new int[] { 8 });
			// set mode
			intent.putExtra("extra_selected_mode",
					0);
			// generate task id
			taskId = UUID.randomUUID().toString();
			// The same id is expected back in onBuddyDataChosed so the broadcast can be matched to
			// this request.
			intent.putExtra("extra_chose_buddy_data_task_id",
					taskId);
			// set FLAG NEW TASK and start contact selector activity
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			// Without credentials the launcher opens instead, presumably for sign-in, and no task
			// id is issued.
			Intent i = new Intent(mContext, ChannelLauncherActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}
		return taskId;
	}

	/**
	 * Static so the picker side can call it without a facade instance; the mContext parameter is
	 * the caller's context, not the field.
	 */
	public static void onBuddyDataChosed(BuddyData bd, Context mContext,
			String taskId) {
		Intent i = new Intent();
		i.putExtra("buddy_data_chosed",
				bd);
		i.putExtra("task_id", taskId);
		i.setAction("action_on_buddy_data_setected");
		// The broadcast names no component, so every receiver registered for this action gets the
		// chosen buddy and task id.
		mContext.sendBroadcast(i);
	}

	@Override
	public String openContactSelectActivity() throws RemoteException {
		return openContactActivity();
	}

	@Override
	public BuddyData getBuddyDataByUuid(String uuid) throws RemoteException {
		BuddyData bd = null;
		// A null or empty uuid returns null without querying.
		if (!TextUtils.isEmpty(uuid)) {
			// look up by the full smtp account of the uuid
			String account = JIDUtils.getFullSmtpName(uuid);
			bd = (BuddyDao.getInstance(mContext)
					.getBuddyDataByAccount(account));
		}
		return bd;
	}

}
