/*
 * Static helpers for the name-card profile screens. One group builds Intents that open school,
 * university and company editors with startActivityForResult, so each result comes back to the
 * calling activity's onActivityResult under the request code it passed. A second group posts one
 * profile field together with a uuid to a server URL. When the JSON reply has S equal to "ok", it
 * writes the change into the UserBuddy and persists it with UserBuddyBiz; the avatar method only
 * reports the reply. The rest are small helpers: recognising the user's own card, picking bound
 * phones, recompressing an avatar into a shared temp file, building year picker arrays, and
 * binding Sina Weibo or QQ accounts with a refresh on the UI thread.
 */
package com.xiaomi.channel.namecard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.account.sns.TencentAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.mucinfo.activity.CompleteDetailsInfoActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.mucinfo.activity.SchoolSettingActivity;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.network.HttpHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUtils {

	/**
	 * Equals the operation_type that addSchoolInfo passes as a literal 1; both alter methods pass
	 * 0 instead.
	 */
	public static final int ADDTION = 1;

	// 补充大学
	public static void sendUniversityInent(Activity activity, String name, int addtion) {	
		// The result returns to the caller's onActivityResult with
		// GuideFindUniversityControlActivity.TOKEN as request code; extra_title carries a string
		// resource id (an int), not text.
		Intent setUniversityIntent = new Intent(activity, GuideFindUniversityControlActivity.class);
		setUniversityIntent.putExtra("extra_title", R.string.namecard_change_university);
		setUniversityIntent.putExtra("extra_default", name);
		setUniversityIntent.putExtra("operation_type", addtion);
		activity.startActivityForResult(setUniversityIntent,GuideFindUniversityControlActivity.TOKEN);
	}
	
	// 补充初中
	public static void sendMidSchoolIntent(Activity activity, String name, int addtion) {	
		// The type extra is 1 here, 3 for vocational schools and 2 for companies; all three
		// launches open GuideFindBlurActivity and differ only in type, title and request code,
		// which is what lets onActivityResult tell the results apart.
		Intent setMiddleSchoolInent = new Intent(activity, GuideFindBlurActivity.class);
		setMiddleSchoolInent.putExtra("type", 1);
		setMiddleSchoolInent.putExtra("extra_title", R.string.namecard_change_middle_school);
		setMiddleSchoolInent.putExtra("extra_default", name);
		setMiddleSchoolInent.putExtra("operation_type", addtion);
		activity.startActivityForResult(setMiddleSchoolInent,GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL);
	}
		
	// 补充职业学校
	public static void sendvocationalSchoolIntent(Activity activity, String name, int addtion) {
		// Same launch as sendMidSchoolIntent, with type 3 and the vocational title and request
		// code.
		Intent setVocationalSchoolInent = new Intent(activity, GuideFindBlurActivity.class);
		setVocationalSchoolInent.putExtra("type", 3);
		setVocationalSchoolInent.putExtra("extra_title", R.string.namecard_change_vocational_school);
		setVocationalSchoolInent.putExtra("extra_default", name);
		setVocationalSchoolInent.putExtra("operation_type", addtion);
		activity.startActivityForResult(setVocationalSchoolInent,GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L);
	}

	
	// 修改学校
	public static void alterSchoolIntent(Activity activity, SchoolItem item, int type) {
		// Copies each field of the SchoolItem into extras so the editor opens pre-filled, with
		// operation_type 0 as both alter methods send. Extras are looked up by exact key string,
		// so each key here must stay spelled as the receiving screen reads it.
		Intent alterIntent = new Intent(activity, SchoolSettingActivity.class);
		alterIntent.putExtra("response_college", item.getName());
		alterIntent.putExtra("response_deparment", item.getDepartment());
		alterIntent.putExtra("reponse_education", item.getDegree());
		alterIntent.putExtra("response_visible", item.getPrivacy());
		alterIntent.putExtra("response_start_time", item.getStart());
		alterIntent.putExtra("response_end_time", item.getEnd());
		alterIntent.putExtra("school_type", item.getType());
		alterIntent.putExtra("type", type);
		alterIntent.putExtra("operation_type", 0);
		activity.startActivityForResult(alterIntent, SchoolSettingActivity.TOKEN);
	}

	// 修改工作单位
	public static void alterCommpanyIntent(Activity activity, CompanyItem item) {
		// Same pattern for a company entry: name, start and end years and privacy go into extras
		// with operation_type 0, and the result comes back under
		// CompleteDetailsInfoActivity.REQUEST_CODE.
		Intent alterIntent = new Intent(activity, CompleteDetailsInfoActivity.class);
		alterIntent.putExtra("department_name", item.getName());
		alterIntent.putExtra("response_begin_year", item.getStart());
		alterIntent.putExtra("response_end_year", item.getEnd());
		alterIntent.putExtra("company_type", item.getPrivacy());
		alterIntent.putExtra("operation_type", 0);
		activity.startActivityForResult(alterIntent,CompleteDetailsInfoActivity.REQUEST_CODE);
	}
	
	/**
	 * The phone numbers bound to the buddy's account (only the entries marked bound); null when
	 * the buddy has no phone entry.
	 */
	public static ArrayList<BuddyEntry.ExternalIdSetting> getBindedPhoneList(BuddyEntry buddyEntry) {
		List<BuddyEntry.ExternalIdSetting> phones = buddyEntry.getPhoneList();
		if (phones == null) {
			return null;
		}
		// When phone entries exist but none is bound, the result is an empty list rather than
		// null, so callers must handle both outcomes.
		ArrayList<BuddyEntry.ExternalIdSetting> binded = new ArrayList<BuddyEntry.ExternalIdSetting>();
		for (BuddyEntry.ExternalIdSetting phone : phones) {
			if (phone.binded) {
				binded.add(phone);
			}
		}
		return binded;
	}

	public static boolean isHideBirthdayYearSetting(Activity act) {
		// Reads the flag that updateBirthToSeverAndDB stores; false until that method has received
		// a parsable reply.
		return MLPreferenceUtils.getSettingBoolean(act, "is_hide_birthday_year", false);
	}
	
	// 区分是否是我的名片
	
	/**
	 * 如果buddy是本人返回true，否则返回false
	 * */
	public static boolean isMeCard(Context context, UserBuddy buddy) {
		String uuid = MLAccount.getInstance().getUUID();
		String accountName = JIDUtils.getFullSmtpName(uuid);
		// Both ids go through JIDUtils.getFullSmtpName so the logged-in uuid and the buddy's
		// numeric uuid are compared in the same form; type 100 counts as the user's own card with
		// no id check, and a null buddy yields false.
		if (buddy != null && (buddy.getType() == 100 || TextUtils.equals(accountName, JIDUtils.getFullSmtpName("" + buddy.getUuid())))) {
			return true;
		}
		return false;
	}

	/**
	 * isMeCard for the screens that hold a BuddyEntry: true when its type is the user's own
	 * (BuddyEntry.TYPE_ME) or its id is the logged-in uuid.
	 * */
	public static boolean isMeCard(Context context, BuddyEntry buddy) {
		return buddy != null && (buddy.type == BuddyEntry.TYPE_ME || buddy.isMe());
	}
	
	
	public static boolean compress(String avatarPath) {
		FileOutputStream fos = null;
		// If the file can't be decoded, bitmap is null and the method returns false without
		// touching the temp file.
		Bitmap bitmap = BitmapReader.decodeBmpFromFile(avatarPath, null);
		boolean isBitmapCompressed = false;
		if (bitmap != null) {
			String path = UserProfileGobalData.sCompressTempFile;
			try {
				// append=false truncates UserProfileGobalData.sCompressTempFile, so each call
				// overwrites the previous output and a caller must use that file before
				// compressing again.
				fos = new FileOutputStream(path, false);
				// Re-encodes as JPEG at quality 70 whatever the source format was; the flag is set
				// once this call returns.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				isBitmapCompressed = true;
				bitmap.recycle();
			} catch (FileNotFoundException e) {
				MyLog.e("CompressAndUploadAvatarAsyncTask File not found.", e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						MyLog.e("CompressAndUploadAvatarAsyncTask Error while trying to close file.", e);
						// A failure to close turns the result into false even though the image
						// bytes were already written.
						return false;
					}
				}
			}
		}	
		return isBitmapCompressed;
	}


	/**
	 *增加学校
	 * @param ub
	 * @param act
	 */
	public static void addSchoolInfo(final UserBuddy ub, final Activity act) {
		if (ub == null || act == null) {
			return;
		}

		ArrayList<String> school = new ArrayList<String>();
		school.add(ub.getSchool());
		int num = school != null ? school.size() : 0;
		if (num >= 5) {
			Toast.makeText(act, R.string.school_num_invalid, Toast.LENGTH_SHORT).show();
			return;
		}
		
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
		// Dialog index 0 opens the university picker, 1 the vocational picker and 2 the
		// middle-school picker, each with an empty default name and operation_type 1 (the ADDTION
		// value); other indexes do nothing. The order of these cases must match
		// R.array.school_choices.
		builder.setItems(R.array.school_choices, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
                    case 0: {
                        sendUniversityInent(act, "", 1);
                        break;
                    }
                    case 1: {
                        sendvocationalSchoolIntent(act, "", 1);
                        break;
                    }
                    case 2: {
                        sendMidSchoolIntent(act, "", 1);
                        break;
                    }
                    default:
                        break;
                }
			}
		});
		builder.show();
	}

	/**
	 * 执行公司修改
	 * @param ub
	 * @param company
	 * @param isAddition
	 * @param act
	 */
	public static void modifyCompanyInfo(UserBuddy ub,String company,boolean isAddition, Activity act) {
		if (ub == null ) {
			return;
		}
		if (isAddition) {
			
			ArrayList<String> coms = new ArrayList<String>();
			coms.add(ub.getCompany());
			int num = coms != null ? coms.size() : 0;
			if (num >= 5) {
				Toast.makeText(act, R.string.company_num_invalid, Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
		// No operation_type extra is sent here, unlike the school launchers; isAddition only gates
		// the count check above. A null ub returns silently, but act is used without a null check,
		// so callers must pass one.
		Intent setCompanyIntent = new Intent(act,GuideFindBlurActivity.class);
		setCompanyIntent.putExtra("type", 2);
		setCompanyIntent.putExtra("extra_title", R.string.company_info);
		setCompanyIntent.putExtra("extra_default",company);
		act.startActivityForResult(setCompanyIntent, GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY);
	}
	
	/**
	 * 更新昵称到服务器，同时更新DB
	 * @param ctx
	 * @param ub
	 * @param newNickName
	 * @return
	 */
	public static boolean updateNickNameToSeverAndDB(Context ctx,UserBuddy ub, String newNickName){
		// ub must be non-null; its uuid is sent as a form field and is also formatted into
		// UPDATE_NICK_URL.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = "" + ub.getUuid();
		NameValuePair sex = new BasicNameValuePair("nick",newNickName);
		params.add(sex);
		NameValuePair myUUID = new BasicNameValuePair("uuid", uuid);
		params.add(myUUID);
		String url = String.format(XMConstants.UPDATE_NICK_URL, uuid);
		try {
			String result;
			// httpRequest hands back the response body as a string, so this call waits for the
			// server; an empty body counts as failure.
			result = HttpHelper.httpRequest(GlobalData.app(), url, params,new HttpV3PostProcessorMilink(),true);
			if (TextUtils.isEmpty(result)) {
				return false;
			} else {
				JSONObject retObj = new JSONObject(result);
				if (retObj.has("S")) {
					// Local state changes only after the server answers S equal to "ok" in any
					// case. Then the name is set on ub, the row is saved through insertUserBuddy
					// and the account's cached nickname is updated, so all three stay in step. Any
					// other reply, or malformed JSON, leaves them untouched and returns false.
					if (retObj.getString("S").equalsIgnoreCase("ok")) {
						//持久化
						ub.setName(newNickName);
						UserBuddyBiz.insertUserBuddy(ub);
						MLAccount.getInstance().setNickname(newNickName);
						return true;
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return false;
	}

	/**
	 * 更新性别到服务器
	 * 
	 * @param ctx
	 * @param ub
	 * @param sex
	 * @return
	 */

	public static boolean updateSexToSeverAndDB(Context ctx,UserBuddy ub, String sex){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = "" + ub.getUuid();
		NameValuePair napair = new BasicNameValuePair("sex",sex);
		params.add(napair);
        NameValuePair myUUID = new BasicNameValuePair("uuid", uuid);
        params.add(myUUID);
        // Same request and reply handling as the nickname update, but against UPDATE_PROFILE and
        // without touching MLAccount.
        String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
        try {
        	String result;
        	result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(),true);
        	if(TextUtils.isEmpty(result)){
        		return false;
        	}else{
        		JSONObject retObj = new JSONObject(result);
        		if(retObj.has("S")){
        			if(retObj.getString("S").equalsIgnoreCase("ok")){
        				//持久化
        				ub.setSex(sex);
        	        	UserBuddyBiz.insertUserBuddy(ub);
        				return true;
        			}
        		}
        	}
        	return false;
        } catch (JSONException e) {
        	MyLog.e(e);
			return false;
		}
	}
	
	/**
	 *更新备注到服务器
	 * @param ctx
	 * @param ub
	 * @param comments
	 * @param UUID
	 * @return
	 */
	public static boolean updateCommnetsToServerAndDB(Context ctx,UserBuddy ub, String comments, String UUID){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = "" + ub.getUuid();
		NameValuePair sex = new BasicNameValuePair("comments",comments);
		params.add(sex);
		// Two ids are sent: the caller-supplied UUID as uuid and ub's id as friend, and the URL is
		// formatted with them in that order. The comment text is then stored on ub, the buddy it
		// was written about.
		NameValuePair myUUID = new BasicNameValuePair("uuid", UUID);
		params.add(myUUID);
		NameValuePair friendUUID = new BasicNameValuePair("friend",uuid);
		params.add(friendUUID);
		String url = String.format(XMConstants.UPDATE_COMMENTS_URL, UUID,uuid);
		try {
			String result;
			result = HttpHelper.httpRequest(GlobalData.app(), url, params,
					new HttpV3PostProcessorMilink(),true);
			if(TextUtils.isEmpty(result)){
				return false;
			}else{
				JSONObject retObj = new JSONObject(result);
				if(retObj.has("S")){
					if(retObj.getString("S").equalsIgnoreCase("ok")){
						//persist
						ub.setComments(comments);
						UserBuddyBiz.insertUserBuddy(ub);
						return true;
					}
				}
			}
			return false;
		} catch (JSONException e) {
			MyLog.e(e);
			return false;
		}
	}


	/**
	 *  更新生日到服务器
	 * @param ctx 
	 */
	public static boolean updateBirthToSeverAndDB(Context ctx,UserBuddy ub,boolean isHideYear,String yyyyMMdd){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = "" + ub.getUuid();
		NameValuePair birth = new BasicNameValuePair("birth",yyyyMMdd);
		params.add(birth);
		// hideyear is sent as "1" or "0"; yyyyMMdd is passed through unchanged and is also stored
		// on ub as given.
		NameValuePair hideyear = new BasicNameValuePair("hideyear",isHideYear ? "1":"0");
		params.add(hideyear);
		boolean saved = false;
        NameValuePair myUUID = new BasicNameValuePair("uuid", uuid);
        params.add(myUUID);
        
        String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
        try {
        	String result = HttpHelper.httpRequest(GlobalData.app(), url, params,new HttpV3PostProcessorMilink(),true);
        	if(TextUtils.isEmpty(result)){
        		return false;
        	}else{
        		JSONObject retObj = new JSONObject(result);
        		if(retObj.has("S")){
        			if(retObj.getString("S").equalsIgnoreCase("ok")){
        				//持久化
        				ub.setBirthday(yyyyMMdd);
        	        	UserBuddyBiz.insertUserBuddy(ub);
        	        	saved = true;
        			}
        		}
        		// The hide-year preference is written for any non-empty reply that parses as JSON,
        		// whether or not S is ok. The birthday itself is saved only on ok, and saved
        		// carries that second outcome to the return.
        		MLPreferenceUtils.setSettingBoolean(ctx, "is_hide_birthday_year", isHideYear);
        	}
        	 
        	} catch (JSONException e) {
        		MyLog.e(e);
				return false;
			}
		return saved;
	}

	/**
	 * 更新头像到服务器
	 * @param ctx
	 * @param ub
	 * @return
	 */
	public static boolean updateAvatarUrlToServer(Context ctx, UserBuddy ub) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = "" + ub.getUuid();
		List<String> iconList = ub.getAllAvatarUrlList();
		NameValuePair icon1 = new BasicNameValuePair("icon", ub.getAvatarUrl());
		params.add(icon1);
		// The avatar list is spread over three fields: icon holds the main avatar, icon2 joins the
		// list over indexes 1 to min(size, 4) and icon3 over 4 to size, separated by ';'. For six
		// URLs that is icon2 over 1 to 4 and icon3 over 4 to 6.
		NameValuePair icon2 = new BasicNameValuePair("icon2", XMStringUtils.join(iconList.toArray(), ";", 1,
				Math.min(iconList.size(), 4)));
		params.add(icon2);
		NameValuePair icon3 = new BasicNameValuePair("icon3", XMStringUtils.join(iconList.toArray(), ";", 4,
				iconList.size()));
		params.add(icon3);
		NameValuePair myUUID = new BasicNameValuePair("uuid", uuid);
		params.add(myUUID);

		String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3PostProcessorMilink(), true);
			if (TextUtils.isEmpty(result)) {
				return false;
			} else {
				JSONObject retObj = new JSONObject(result);
				if (retObj.has("S")) {
					// Only the server's answer is reported; nothing on ub or in the database is
					// changed here.
					if (retObj.getString("S").equalsIgnoreCase("ok")) {
						return true;
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return false;
	}



	public static String[] getArrays(Context ctx,int start,int end ,int posion,int resId){
		if(start > end || start > posion || posion > end){
			return null;
		}
		// Returns the years start..end as strings with the text of resId inserted right after
		// posion, hence end - start + 2 slots. Example: start 1990, end 1993, posion 1991 gives
		// 1990, 1991, <resId text>, 1992, 1993. The result is null when posion lies outside
		// start..end.
		String items[] = new String[end - start + 2];
		int i = 0;
		int n = 0;
		for(i = 0;i < posion - start + 1;i ++){
			items[i] = String.valueOf(start + i);
		}
		
		items[i] = ctx.getString(resId);
		i ++;
		for(n =0;n < end - posion ;n ++){
			items[i + n] = String.valueOf(posion + 1 + n);
		}
		
		return items;
	}
	
	public static String[] getArrays(int start,int end){
		if(start > end){
			return null;
		}
		// Plain inclusive range as strings: start 1, end 3 gives "1", "2", "3"; null when start >
		// end, and a single element when they are equal.
		String[] items = new String[end - start + 1];
		int len = end - start + 1;
		for(int i = 0;i < len ;i ++){
			items[i] = String.valueOf(start + i);
		}
		return items;
	}

	public static int indexOfArray(String item,String[] items){
		// Matches case-insensitively. An empty item or a null array gives -1, but when nothing
		// matches, the loop ends with i equal to items.length and that value is returned, so
		// callers must test for both.
		if(TextUtils.isEmpty(item) || items == null){
			return -1;
		}
		
		int i = 0;
		for(String it : items){
			if(item.equalsIgnoreCase(it)){
				return i;
			}
			i ++;
		}
		return i;
	}

    public static void BindSina(final Activity activity, final BasicUpdateAsyncTask.Refresh refresh) {
        // Re-authorises with Sina Weibo first. Only in the auth callback is a bind task built with
        // the logged-in uuid, the "SINA_WEIBO" type and the new access token, and then started
        // through AsyncTaskUtils.
        SnsUtils.reTakeSinaAccessToken(activity, new AuthCompleteListener<SinaAccount, Void>() {
            @Override
            public Void OnAuthCompleteListener(SinaAccount accountBinded) {
                String binderUUID = MLAccount.getInstance().getUUID();
                Sns.BindSnsTask task = Sns.getInstance().new BindSnsTask(activity, binderUUID, "SINA_WEIBO", "",
                        accountBinded.getAccessToken(), "", false, new Sns.SnsListener() {
                            @Override
                            protected void onSnsBinded(String thirdpartyId, String snsId) {
                                super.onSnsBinded(thirdpartyId, snsId);

                                // refresh is posted through runOnUiThread so it runs on the
                                // activity's UI thread whatever thread delivers onSnsBinded; a
                                // null refresh is skipped.
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (refresh != null) {
                                            refresh.refresh();
                                        }
                                    }
                                });
                            }
                        });
                AsyncTaskUtils.exe(1, task);
                return null;
            }
        });
    }

    public static void BindQQ(final Activity activity, final BasicUpdateAsyncTask.Refresh refresh) {
        // Same flow as BindSina with Tencent QQ and type "OPEN_QQ"; this listener does not call
        // super.onSnsBinded before refreshing.
        SnsUtils.reTakeQQAccessToken(activity, new AuthCompleteListener<TencentAccount, Void>() {
            @Override
            public Void OnAuthCompleteListener(TencentAccount accountBinded) {
                String binderUUID = MLAccount.getInstance().getUUID();
                Sns.BindSnsTask task = Sns.getInstance().new BindSnsTask(activity, binderUUID, "OPEN_QQ", "",
                        accountBinded.getAccessToken(), "", false, new Sns.SnsListener() {
                            @Override
                            protected void onSnsBinded(String thirdpartyId, String snsId) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (refresh != null) {
                                            refresh.refresh();
                                        }
                                    }
                                });
                            }
                        });
                AsyncTaskUtils.exe(1, task);
                return null;
            }

        });
    }
}
