/*
 * Runs background tasks that change a user's profile entry: avatar photos, nickname, remarks,
 * birthday, school and company lists, generic fields, and blocking or unblocking another user.
 * Each public exe method builds a private task, copies its arguments into the task's fields, and
 * only then hands it to AsyncTaskUtils.exe, so every field must be set before the task starts. The
 * photo tasks edit the UserBuddy in memory, push its avatar list through
 * ProfileUtils.updateAvatarUrlToServer, and then save the entry with UserBuddyBiz.insertUserBuddy.
 * The school and company tasks read the current list when they are constructed, build a new JSON
 * array from it, and place that array in the field pairs before passing control to
 * UploadFieldAsyncTask.doInBackground.
 */
package com.xiaomi.channel.namecard.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.utils.relationutils.BlockUserUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each call creates a fresh task, so two calls made in a row run as
 * independent tasks.
 */
public class UserProfileTaskUtils {

    /**
     * The index picks which photo removePhotoByIndex drops from the buddy; refresh is stored in
     * the base task's mRefresh for the base class to use.
     */
    public static void exeRemovePhotoTask(Activity activity,
            UserBuddy buddyDetail, int currentSelectedPhotoIndex,
            BasicUpdateAsyncTask.Refresh refresh) {
        RemovePhotoAsyncTask removePhotoAsyncTask = new RemovePhotoAsyncTask(activity);
        removePhotoAsyncTask.buddy = buddyDetail;
        removePhotoAsyncTask.mRefresh = refresh;
        removePhotoAsyncTask.mCurrentSelectedPhotoIndex = currentSelectedPhotoIndex;
        AsyncTaskUtils.exe(1, removePhotoAsyncTask, new Void[0]);
    }

    public static void exeSetDefaultPhoto(Activity activity, UserBuddy buddy,
            int selectIndex, BasicUpdateAsyncTask.Refresh refresh) {
        SetPhotoToDefaultAsyncTask setPhotoToDefaultAsyncTask = new SetPhotoToDefaultAsyncTask(activity);
        setPhotoToDefaultAsyncTask.buddy = buddy;
        setPhotoToDefaultAsyncTask.mRefresh = refresh;
        setPhotoToDefaultAsyncTask.mCurrentSelectedPhotoIndex = selectIndex;
        AsyncTaskUtils.exe(1, setPhotoToDefaultAsyncTask, new Void[0]);
    }

    /**
     * Shorter overload that passes a null RefreshExt, so callers that need no extended callback
     * can leave it out.
     */
    public static void exeUploadBirthTask(final Activity activity,
            final UserBuddy mBuddyEntry, String newBirth, boolean hideYear,
            final BasicUpdateAsyncTask.Refresh refresh) {
        exeUploadBirthTask(activity, mBuddyEntry, newBirth, hideYear, refresh, null);
    }

    public static void exeUploadBirthTask(final Activity activity,
            final UserBuddy buddy, String newBirth, boolean hideYear,
            final BasicUpdateAsyncTask.Refresh refresh, BasicUpdateAsyncTask.RefreshExt refreshExt) {
        UploadBirthTask uploadBirthTask = new UploadBirthTask(activity);
        uploadBirthTask.hideYear = hideYear;
        uploadBirthTask.mBuddyEntry = buddy;
        uploadBirthTask.newBirth = newBirth;
        uploadBirthTask.mRefresh = refresh;
        uploadBirthTask.mRefreshExt = refreshExt;
        AsyncTaskUtils.exe(1, uploadBirthTask, new Void[0]);
    }

    public static void exeUploadNewNickAsyncTask(Activity activity,
            UserBuddy buddy, String newNick,
            BasicUpdateAsyncTask.Refresh refresh) {
        UploadNewNickAsyncTask uploadNewNickAsyncTask = new UploadNewNickAsyncTask(activity);
        uploadNewNickAsyncTask.mBuddyEntry = buddy;
        uploadNewNickAsyncTask.mNewNick = newNick;
        uploadNewNickAsyncTask.mRefresh = refresh;
        AsyncTaskUtils.exe(1, uploadNewNickAsyncTask, new Void[0]);
    }

    public static void exeUploadRemarksAsyncTask(Activity activity,
            UserBuddy buddy, String comments, String myUUID,
            BasicUpdateAsyncTask.Refresh refresh) {
        UploadRemarksAsyncTask uploadRemarksAsyncTask = new UploadRemarksAsyncTask(activity);
        uploadRemarksAsyncTask.mBuddyEntry = buddy;
        uploadRemarksAsyncTask.mComments = comments;
        uploadRemarksAsyncTask.mMyUUID = myUUID;
        uploadRemarksAsyncTask.mRefresh = refresh;
        AsyncTaskUtils.exe(1, uploadRemarksAsyncTask, new Void[0]);
    }

    /**
     * The buddy goes to the constructor rather than to a field because the constructor reads the
     * school list from it straight away.
     */
    public static void exeAddSchoolFieldAsyncTask(Activity activity,
            UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh, SchoolItem profile) {
        AddSchoolFieldAsyncTask addSchoolFieldAsyncTask = new AddSchoolFieldAsyncTask(activity, buddy);
        addSchoolFieldAsyncTask.mRefresh = refresh;
        addSchoolFieldAsyncTask.destItem = profile;
        AsyncTaskUtils.exe(1, addSchoolFieldAsyncTask, new Void[0]);
    }

    public static void exeDeleteSchoolFieldAsyncTask(Activity activity,
            UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh, SchoolItem profile) {
        // The variable has the base type, but the task is a DeleteSchoolFieldAsyncTask, so its
        // doInBackground override is the one that runs; operation holds the item to remove.
        UploadSchoolFieldAsyncTask uploadSchoolFieldAsyncTask = new DeleteSchoolFieldAsyncTask(activity, buddy);
        uploadSchoolFieldAsyncTask.mRefresh = refresh;
        uploadSchoolFieldAsyncTask.operation = profile;
        AsyncTaskUtils.exe(1, uploadSchoolFieldAsyncTask, new Void[0]);
    }

    public static void exeAlterSchoolFieldAsyncTask(Activity activity,
            UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh,
            SchoolItem oldItem, SchoolItem newItem) {
        // operation holds the existing school being replaced and destItem holds its replacement;
        // the alter task needs both.
        UploadSchoolFieldAsyncTask uploadSchoolFieldAsyncTask = new AlterSchoolFieldAsyncTask(activity, buddy);
        uploadSchoolFieldAsyncTask.mRefresh = refresh;
        uploadSchoolFieldAsyncTask.destItem = newItem;
        uploadSchoolFieldAsyncTask.operation = oldItem;
        AsyncTaskUtils.exe(1, uploadSchoolFieldAsyncTask, new Void[0]);

    }

    /**
     * sdkTypeAndValue becomes the pair sent to the server and typeAndValue the pair written to the
     * database; the two can differ in key or value, as the sex upload at the end shows.
     */
    public static void exeUploadFieldTask(Activity activity, UserBuddy buddy,
            int type, Pair<String, String> sdkTypeAndValue,
            Pair<String, String> typeAndValue, BasicUpdateAsyncTask.Refresh refresh) {
        UploadFieldAsyncTask uploadFieldAsyncTask = new UploadFieldAsyncTask(activity, buddy);
        uploadFieldAsyncTask.type = type;
        uploadFieldAsyncTask.mFieldInSeverValue = sdkTypeAndValue;
        uploadFieldAsyncTask.mFiledInDBValue = typeAndValue;
        uploadFieldAsyncTask.mRefresh = refresh;
        AsyncTaskUtils.exe(1, uploadFieldAsyncTask, new Void[0]);
    }

    public static void exeCompressAndUploadAvatarAsyncTask(Activity activity,
            UserBuddy buddy, String newFilePath, int selectIndex,
            BasicUpdateAsyncTask.Refresh refresh, BasicUpdateAsyncTask.RefreshExt refreshExt) {
        CompressAndUploadAvatarAsyncTask asyncTask = new CompressAndUploadAvatarAsyncTask(activity);
        // Cancelling is switched off before the task is started, because the task uploads a file
        // and then updates both the server and the database.
        asyncTask.setCancelable(false);
        asyncTask.mFile = newFilePath;
        asyncTask.mBuddyEntry = buddy;
        asyncTask.mRefresh = refresh;
        asyncTask.mRefreshExt = refreshExt;
        asyncTask.mCurrentSelectedPhotoIndex = selectIndex;
        AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
    }

    /**
     * Uploads a new avatar. mFile must name an image that ProfileUtils.compress accepts; after
     * compression succeeds, the file at that same path is the one uploaded.
     */
    private static class CompressAndUploadAvatarAsyncTask
            extends BasicUpdateAsyncTask {
        public String mFile = null;
        public UserBuddy mBuddyEntry = null;
        public int mCurrentSelectedPhotoIndex;

        public CompressAndUploadAvatarAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            /**
             * 1) 压缩头像
             * 2) 头像上传到服务器；
             * 3) 更新UI
             */
            boolean result = false;
            String url = null;
            // The do/while(false) block lets each failed check break out and skip every later
            // step, so the method has one return at the bottom.
            do {
                if (mBuddyEntry == null) {
                    result = false;
                    break;
                }
                if (TextUtils.isEmpty(mFile)) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask mFile is null.");
                    result = false;
                    break;
                }
                if (!ProfileUtils.compress(mFile)) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask Can't compress file.");
                    result = false;
                    break;
                }
                File fileForFullWithIcon = new File(mFile);
                FileUploader fileUploader = new FileUploader(mContext, 1);
                String myUUID = MLAccount.getInstance().getUUID();
                // Both upload URLs are formatted with the signed-in account's UUID from MLAccount,
                // not with the buddy's UUID.
                String firstTrunkUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, myUUID);
                String trunksUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, myUUID);
                fileUploader.uploadAvatarFullFile(
                        firstTrunkUrl, trunksUrl, fileForFullWithIcon,
                        "image/jpg", null, null, true);

                // An empty link after the upload means there is no URL to store, and the task
                // stops before it touches the buddy entry.
                url = fileUploader.getRealLink();
                if (TextUtils.isEmpty(url)) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask url is null");
                    result = false;
                    break;
                }
                // The in-memory entry gets the new URL before the server call. If that call fails,
                // the object already holds the URL, but nothing is written to the database.
                mBuddyEntry.updateAvatarUrl(mCurrentSelectedPhotoIndex, url);
                if (!ProfileUtils.updateAvatarUrlToServer(mContext, mBuddyEntry)) {
                    MyLog.e("CompressAndUploadAvatarAsyncTask updateAvatarUrlToServer failed");
                    result = false;
                    break;
                }
                // 设置头像成功之后需要更新本地数据库
                MucMemberBiz.updateMucMemberAvatarInEveryMuc(mBuddyEntry.getUuid(), url);
                // Once the server has accepted the change, the task result depends only on whether
                // the local insert succeeds.
                result = UserBuddyBiz.insertUserBuddy(mBuddyEntry);
            } while(false);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only logs the failure here; any user-facing handling is left to the superclass call
            // above.
            if (!result) {
                MyLog.e("CompressAndUploadAvatarAsyncTask onPostExecute result is false");
            }
        }

    }

    /**
     * Replaces one school (operation) with another (destItem) in the buddy's list.
     */
    private static class AlterSchoolFieldAsyncTask extends UploadSchoolFieldAsyncTask {
        public AlterSchoolFieldAsyncTask(Activity context,
                UserBuddy detail) {
            super(context, detail);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final JSONArray schoolList;
            // pairs is the list snapshot taken in the constructor; isValid may reload it locally,
            // but alterOragnization still receives the original pairs.
            if (!isValid(pairs)) {
                return false;
            }
            schoolList = OrganizationUtils.OragnizationAssistant.alterOragnization(pairs, operation, destItem);
            if (schoolList == null) {
                return false;
            }
            // Schools use the same "school" pair for both server and database, whereas companies
            // use the different keys "com" and "company".
            mFieldInSeverValue = mFiledInDBValue = new Pair<String, String>("school", schoolList.toString().trim());
            return super.doInBackground(params);
        }

        /**
         * Rejects a missing item and an edit that changes nothing. It then rejects a destItem
         * equal to any current entry. For example, with [A, B], altering A to B fails with
         * school_info_exist; altering A to A is already caught by the first check.
         */
        protected boolean isValid(List<BaseOrganizationItem> infoList) {
            if (destItem == null || operation == null || destItem.equals(operation)) {
                mUpdatingFailedResId = R.string.school_info_exist;
                return false;
            }

            // A null or empty snapshot is read again from mUserBuddy, so the duplicate scan checks
            // the buddy's current schools.
            if (null == infoList || 0 == infoList.size()) {
                infoList = SchoolItem.getSchoolListFromBuddyEntry(mUserBuddy);
            }
            final int num = infoList.size();
            for (int i = 0; i < num; i++) {
                final BaseOrganizationItem f = infoList.get(i);
                if (destItem.equals(f)) {
                    mUpdatingFailedResId = R.string.school_info_exist;
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Removes operation from the school list. Whether it is really present is left to
     * deleteOragnization, and a null result from that call fails the task.
     */
    private static class DeleteSchoolFieldAsyncTask extends UploadSchoolFieldAsyncTask {
        public DeleteSchoolFieldAsyncTask(Activity context,
                UserBuddy detail) {
            super(context, detail);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final JSONArray schoolList;
            if (isValid(pairs)) {
                schoolList = OrganizationUtils.OragnizationAssistant.deleteOragnization(pairs, operation);
            } else {
                schoolList = null;
            }
            if (schoolList == null) {
                return false;
            }
            mFieldInSeverValue = mFiledInDBValue = new Pair<String, String>("school", schoolList.toString().trim());
            return super.doInBackground(params);
        }

        /**
         * The only precondition is a non-null operation; the list argument is ignored.
         */
        protected boolean isValid(List<BaseOrganizationItem> infoList) {
            return operation != null;
        }
    }

    /**
     * Appends destItem to the school list after checking the count and looking for duplicates.
     */
    private static class AddSchoolFieldAsyncTask extends UploadSchoolFieldAsyncTask {

        public AddSchoolFieldAsyncTask(Activity context,
                UserBuddy detail) {
            super(context, detail);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            final JSONArray schoolList;
            if (isValid(pairs)) {
                schoolList = OrganizationUtils.OragnizationAssistant.addOragnization(pairs, destItem);
            } else {
                schoolList = null;
            }
            if (schoolList == null) {
                return false;
            }
            mFieldInSeverValue = mFiledInDBValue = new Pair<String, String>("school", schoolList.toString().trim());
            return super.doInBackground(params);
        }

        /**
         * A null destItem fails without setting mUpdatingFailedResId, so no specific message id is
         * chosen for it.
         */
        protected boolean isValid(List<BaseOrganizationItem> infoList) {
            if (destItem == null) {
                return false;
            }
            // A list of 4 schools still accepts a fifth, but a list that already has 5 is rejected
            // with school_num_invalid.
            if (infoList.size() >= 5) {
                mUpdatingFailedResId = R.string.school_num_invalid;
                return false;
            }
            // The duplicate check asks the buddy through isExistInBuddy instead of scanning
            // infoList.
            if (destItem.isExistInBuddy(mUserBuddy)) {
                mUpdatingFailedResId = R.string.school_info_exist;
                return false;
            }
            return true;
        }
    }

    /**
     * Shared base of the three school tasks: it fixes field type 7 and takes the school list once,
     * at construction.
     */
    private static class UploadSchoolFieldAsyncTask extends UploadFieldAsyncTask {

        public SchoolItem destItem = null;
        public SchoolItem operation = null;
        protected List<BaseOrganizationItem> pairs = null;

        public UploadSchoolFieldAsyncTask(Activity context,
                UserBuddy detail) {
            super(context, detail);
            type = 7;
            // The list is read right after the parent constructor runs. Later changes to the buddy
            // before the task executes are not reflected in pairs.
            pairs = SchoolItem.getSchoolListFromBuddyEntry(mUserBuddy);
        }
    }

    /**
     * Deletes the photo at mCurrentSelectedPhotoIndex, syncs the remaining avatar list to the
     * server, and then saves the buddy locally.
     */
    private static class RemovePhotoAsyncTask extends BasicUpdateAsyncTask {
        public UserBuddy buddy;
        public int mCurrentSelectedPhotoIndex;

        protected RemovePhotoAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true only when both the server update and the local insert succeed. A server
         * failure skips the insert but leaves the photo removed from the in-memory buddy.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            buddy.removePhotoByIndex(mCurrentSelectedPhotoIndex);
            if (!ProfileUtils.updateAvatarUrlToServer(mContext, buddy)) {
                return false;
            } else {
                if (UserBuddyBiz.insertUserBuddy(buddy)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Same order as the remove task: edit in memory, then the server, then the database, with
     * setToDefaultPhoto applied to the selected index.
     */
    private static class SetPhotoToDefaultAsyncTask extends
            BasicUpdateAsyncTask {
        public UserBuddy buddy;
        public int mCurrentSelectedPhotoIndex;

        public SetPhotoToDefaultAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            buddy.setToDefaultPhoto(mCurrentSelectedPhotoIndex);

            if (!ProfileUtils.updateAvatarUrlToServer(mContext, buddy)) {
                return false;
            } else {
                if (UserBuddyBiz.insertUserBuddy(buddy)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Sends the new nickname; ProfileUtils.updateNickNameToSeverAndDB does both the server and
     * database work, and its return value is the task result.
     */
    private static class UploadNewNickAsyncTask extends BasicUpdateAsyncTask {

        public UserBuddy mBuddyEntry;
        public String mNewNick;

        protected UploadNewNickAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return ProfileUtils.updateNickNameToSeverAndDB(mContext,
                    mBuddyEntry, mNewNick);
        }

    }

    /**
     * mMyUUID is the caller's own UUID, passed to ProfileUtils together with the remark text.
     */
    private static class UploadRemarksAsyncTask extends BasicUpdateAsyncTask {

        public UserBuddy mBuddyEntry;
        public String mComments;
        public String mMyUUID;

        public UploadRemarksAsyncTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return ProfileUtils.updateCommnetsToServerAndDB(mContext,
                    mBuddyEntry, mComments, mMyUUID);
        }
    }

    /**
     * hideYear and newBirth are passed to ProfileUtils.updateBirthToSeverAndDB unchanged; any
     * formatting or validation happens there.
     */
    private static class UploadBirthTask extends BasicUpdateAsyncTask {
        public boolean hideYear;
        public UserBuddy mBuddyEntry;
        public String newBirth;

        protected UploadBirthTask(Activity context) {
            super(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return ProfileUtils.updateBirthToSeverAndDB(mContext, mBuddyEntry,
                    hideYear, newBirth);
        }
    }
	
    /**
     * Unblocks the given buddy; on success the task closes the activity that started it.
     */
    public static void exeUnBlockUserTask(Activity activity, UserBuddy bed) {
        UnBlockUserAsyncTask asyncTask = new UnBlockUserAsyncTask(activity, bed);
        AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
    }

	private static class UnBlockUserAsyncTask extends BasicUpdateAsyncTask {
        private UserBuddy mBED = null;
        private Activity mAc = null;
        protected UnBlockUserAsyncTask(Activity activity, UserBuddy bed) {
            super(activity);
            mAc = activity;
            mBED = bed;
        }
        /**
         * On success it shows its own toast and finishes the activity without calling super; only
         * a failed result reaches the superclass handler.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Toast.makeText(mContext, mContext.getString(R.string.blacklist_unblock_succeed), Toast.LENGTH_SHORT).show();
                mAc.finish();
            } else {
                super.onPostExecute(result);
            }
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // The form sends the caller's UUID as "uuid" and the target's UUID as "friendId", and
            // the URL is formatted with the caller's UUID.
            List<NameValuePair> postBody = new ArrayList<NameValuePair>();
            try {
                CommonUtils.DebugAssert(null != mBED);
                // Appending "" turns whatever getUuid returns into the String used both in the
                // form and for deleteByUUID.
                String uuid = mBED.getUuid() + "";
                String myUUID = MLAccount.getInstance().getUUID();
                postBody.add(new BasicNameValuePair("uuid", myUUID));
                postBody.add(new BasicNameValuePair("friendId", uuid));
                
                String url = String.format(XMConstants.UNBLOCK_USER, myUUID);
                String data = HttpHelper.httpRequest(GlobalData.app(), url, 
                			postBody, new HttpV3GetProcessorMilink(null));
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                JSONObject retObj = new JSONObject(data);
                // The reply's "S" status is compared to "ok" without regard to case. On success
                // the local entry for the unblocked user is deleted and contacts are synced again;
                // otherwise the "R" text is logged.
                if ("ok".equalsIgnoreCase(retObj.optString("S"))) {
                    UserBuddyBiz.deleteByUUID(uuid);
                    BuddyDownloadManager.getInstance().syncContacts(mContext, true);
                    return true;
                } else {
                    MyLog.e(retObj.optString("R"));
                }
            } catch (JSONException e) {
                MyLog.e(e);
                // A JSONException here makes the task report failure, as do a non-"ok" status and
                // an empty response.
                return false;
            }
            // Reached when the status is not "ok", after the reason has been logged.
            return false;
        }
    }

	public static void exeBlockUserTask(Activity activity, String uuid,
			String myuuid) {
		BlockUserAsyncTask asyncTask = new BlockUserAsyncTask(activity);
		asyncTask.activity = activity;
		asyncTask.mMyUUID = myuuid;
		asyncTask.mUUID = uuid;
		AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
	}

	/**
	 * Blocks mUUID on behalf of mMyUUID; on success it also deletes that user's Sixin data,
	 * broadcasts the block, and closes the activity.
	 */
	private static class BlockUserAsyncTask extends
			BasicUpdateAsyncTask {
		/**
		 * Used as the action string of the broadcast Intent sent after a successful block.
		 */
		public static final String EXTRA_KEY_BLOCK_USER = "block_user";
		public String mUUID;
		public String mMyUUID;
		public Activity activity;

		public BlockUserAsyncTask(Activity context) {
			super(context);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// super runs first; only a true result then broadcasts and finishes the activity
			// stored in the activity field.
			if (result) {
			    final Intent intent = new Intent(EXTRA_KEY_BLOCK_USER);
			    activity.sendBroadcast(intent);
				activity.finish();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			 // The success message id is set before blockUser runs, so it is in place by the time
			 // onPostExecute sees a true result.
			 mUpdatingSucceededResId = R.string.blacklist_block_succeed;
			Boolean ret = BlockUserUtils.blockUser(mContext, mUUID,
					mMyUUID);
			/** 删除六信 */
			if (!ret) return ret;
			// Runs only after BlockUserUtils.blockUser reports success; a failed block leaves the
			// Sixin data untouched.
			SixinManager.getInstance().deleteSomeOneSixin(mContext, mUUID, false);
			return ret;
		}
	}

	public static void exeAddCompanyFieldAsyncTask(Activity context,
			UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh,
			CompanyItem destItem) {
		AddCompanyFieldAsyncTask asyncTask = new AddCompanyFieldAsyncTask(
				context, buddy);
		asyncTask.mRefresh = refresh;
		asyncTask.destItem = destItem;
		AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
	}

	/**
	 * Appends destItem to the company list, under the same limit of five entries as schools.
	 */
	static class AddCompanyFieldAsyncTask extends UploadCompanyFieldAsyncTask {
		public AddCompanyFieldAsyncTask(Activity context, UserBuddy detail) {
			super(context, detail);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			final JSONArray companyList;
			if (isValid(pairs)) {
				companyList = OrganizationUtils.OragnizationAssistant.addOragnization(pairs,
						destItem);
			} else {
				companyList = null;
			}
			if (companyList == null) {
				return false;
			}
			// The same JSON text goes to the server under "com" and to the database under
			// "company".
			mFieldInSeverValue = new Pair<String, String>("com",
					companyList.toString().trim());
			mFiledInDBValue = new Pair<String, String>("company", companyList
					.toString().trim());
			return super.doInBackground(params);
		}

		private boolean isValid(List<BaseOrganizationItem> infoList) {
			if (destItem == null) {
				return false;
			}
			// As with schools, a list that already holds 5 companies is rejected with
			// company_num_invalid, while 4 still allows one more.
			if (infoList.size() >= 5) {
				mUpdatingFailedResId = R.string.company_num_invalid;
				return false;
			}
			// When isILegalCompany returns false, the task fails with company_info_exist.
			if (!OrganizationUtils.isILegalCompany(destItem, mUserBuddy)) {
				mUpdatingFailedResId = R.string.company_info_exist;
				return false;
			}
			return true;
		}
	}

	public static void exeDeleteCompanyFieldAsyncTask(Activity context,
			UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh,
			CompanyItem operationItem) {
		UploadCompanyFieldAsyncTask asyncTask = new DeleteCompanyFieldAsyncTask(
				context, buddy);
		asyncTask.mRefresh = refresh;
		asyncTask.operationItem = operationItem;
		AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
	}

	/**
	 * Removes operationItem from the snapshot list; a null result from deleteOragnization fails
	 * the task.
	 */
	private static class DeleteCompanyFieldAsyncTask extends
			UploadCompanyFieldAsyncTask {
		public DeleteCompanyFieldAsyncTask(Activity context, UserBuddy detail) {
			super(context, detail);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			final JSONArray companyList;
			if (isValid(pairs)) {
				companyList = OrganizationUtils.OragnizationAssistant.deleteOragnization(pairs,
						operationItem);
			} else {
				companyList = null;
			}
			if (companyList == null) {
				return false;
			}
			mFieldInSeverValue = new Pair<String, String>("com",
					companyList.toString().trim());
			mFiledInDBValue = new Pair<String, String>("company", companyList
					.toString().trim());
			return super.doInBackground(params);
		}

		/**
		 * Needs only a non-null operationItem; the list argument is ignored.
		 */
		private boolean isValid(List<BaseOrganizationItem> infoList) {
			return operationItem != null;
		}
	}

	public static void exeAlterCompanyFieldAsyncTask(Activity context,
			UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh,
			CompanyItem oldItem, CompanyItem newItem) {
		UploadCompanyFieldAsyncTask asyncTask = new AlterCompanyFieldAsyncTask(
				context, buddy);
		asyncTask.mRefresh = refresh;
		asyncTask.destItem = newItem;
		asyncTask.operationItem = oldItem;
		AsyncTaskUtils.exe(1, asyncTask, new Void[0]);
	}

	/**
	 * Replaces operationItem with destItem in the company list.
	 */
	private static class AlterCompanyFieldAsyncTask extends
			UploadCompanyFieldAsyncTask {
		public AlterCompanyFieldAsyncTask(Activity context, UserBuddy detail) {
			super(context, detail);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			final JSONArray companyList;
			if (isValid(pairs)) {
				companyList = OrganizationUtils.OragnizationAssistant.alterOragnization(pairs,
						operationItem, destItem);
			} else {
				companyList = null;
			}
			if (companyList == null) {
				return false;
			}
			mFieldInSeverValue = new Pair<String, String>("com",
					companyList.toString().trim());
			mFiledInDBValue = new Pair<String, String>("company", companyList
					.toString().trim());
			return super.doInBackground(params);
		}

		/**
		 * Both items must be set. When isAlterCompanyILegal returns false for the pair against the
		 * buddy, the task fails with company_info_exist.
		 */
		private boolean isValid(List<BaseOrganizationItem> infoList) {
			if (operationItem == null || destItem == null) {
				return false;
			}
			if (!OrganizationUtils.isAlterCompanyILegal(destItem, operationItem,
					mUserBuddy)) {
				mUpdatingFailedResId = R.string.company_info_exist;
				return false;
			}
			return true;
		}
	}

	/**
	 * Shared base of the company tasks: it fixes field type 8 and takes the company list once, at
	 * construction. Its old-item field is named operationItem, whereas the school base uses
	 * operation.
	 */
	private static class UploadCompanyFieldAsyncTask extends
			UploadFieldAsyncTask {
		public CompanyItem operationItem = null;
		public CompanyItem destItem = null;
		protected List<BaseOrganizationItem> pairs = null;

		public UploadCompanyFieldAsyncTask(Activity context, UserBuddy detail) {
			super(context, detail);
			type = 8;
			pairs = CompanyItem.getCompanyListFromBuddyEntry(mUserBuddy);
		}
	}

    /**
     * Uploads the sex ("男" or "女") as profile field 4: "sex" on the server, stored as "M"/"F".
     */
    public static void exeUploadSexAsyncTask(Activity activity, UserBuddy buddy, String sex,
            BasicUpdateAsyncTask.Refresh refresh) {
        // Any value other than "男", including null, is written to the database as "F", while the
        // server pair keeps the raw string.
        exeUploadFieldTask(activity, buddy, 4, new Pair<String, String>("sex", sex),
                new Pair<String, String>("sex", "男".equals(sex) ? "M" : "F"), refresh);
    }
}
