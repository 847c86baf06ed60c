/*
 * Implements the game SDK's binder interface by answering each call from local buddy, group and
 * subscription stores, or by forwarding it to the messaging, group, subscription and share
 * managers. Each entry point except doShare checks hasLogin() first and returns -10003 when it is
 * false. Other results are numeric codes, either in a Retobj or in a Bundle from
 * buildAccountBundle. The only state is the application Context taken in the constructor, used for
 * AccountManager lookups and starting activities. getAccount and getAuthToken check the same two
 * sources in the same order: the stored passToken first, then the first system account of type
 * "com.xiaomi".
 */
package com.xiaomi.channel.gameService;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NeedVerificationException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.PassportUtils;
import com.xiaomi.channel.account.XmPassportLogin;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.gamesdk.Retobj;
import com.xiaomi.channel.gamesdk.aidl.IGameService;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 为mili 游戏SDK提供接口
 */
public class GameServiceFacade extends IGameService.Stub
{
	/**
	 * Holds the application context, not the Context passed in, so AccountManager lookups and
	 * startActivity calls do not depend on the service instance.
	 */
	private Context mContext;	
	public GameServiceFacade(Context c){
		mContext = c.getApplicationContext();
	
	}
	
	/**
	 * Gate used by every entry point except doShare; when it is false they return -10003
	 * (getCurrentMiId returns it as a string).
	 */
	private boolean hasLogin(){
		return MLAccount.hasXMAccountAndPassword();
	}
	@Override
	public Retobj isMiIdMyFriend(final String miId) throws RemoteException {
		// Returns 0 only for a stored buddy of type 1, -1 for an empty id, and -10003 when not
		// logged in; for a non-empty id that is not a friend, no code is set here.
		Retobj ret = new Retobj();
		
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(miId)){
			MyLog.v("GameService isMiIdMyFriend:"+miId);
			
			if(isIdMyFriend(miId)){
				ret.setRetCode(0);
			}			
		}else{
			ret.setRetCode(-1);
		}
		
		return ret;
	}
	
	/**
	 * Takes the SMTP local part of the id as a numeric uuid, so an id whose local part is 12345
	 * looks up buddy 12345, and counts it as a friend only when its type is 1. Any exception,
	 * including a local part that is not a number, gives false.
	 */
	private boolean isIdMyFriend(String miId){
		boolean bret = false;
		try{
			long uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(miId));
			UserBuddy user = UserBuddyBiz.getUserBuddyByUUID(uuid);
			if(user!=null&&user.getType() == 1)
				bret = true;
		}catch(Exception e){
			// 无法解析的id视为非好友
		}
		return bret;
	}


	@Override
	public Retobj sendTextMsgToFriend(String toId, String body)
			throws RemoteException {
		//要检查是否是好友		
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(toId)&&isIdMyFriend(toId)){
			MyLog.v("GameService isMiIdMyFriend:"+toId +",body="+body);
			// Parsing the local part again cannot fail here, because isIdMyFriend already parsed
			// the same id successfully to return true.
			SmsUtils.sendPlanTextMessage(body, Long.parseLong(JIDUtils.getSmtpLocalPart(toId)), 0, 
					false);
			ret.setRetCode(0);
		}else{
			ret.setRetCode(-1);
		}
		
		return ret;
	}
	
	
	/**
	 * Reports the logged-in miId with code 0: flag 20001 when a passToken is stored, flag 20002
	 * when instead the first system account of type "com.xiaomi" has the same name. Otherwise it
	 * returns code -1, null data and flag 20003.
	 */
	@Override
	public Bundle getAccount() throws RemoteException {
		Bundle result;
		if(!hasLogin()){
			result = buildAccountBundle(-1,null,-10003);
		}else{
			MLAccountManager am = MLAccountManager.getInstance();
	        String miId = am.getUserData("userid");
	        
	        String passToken = am.getPassToken();
	 	   if(!TextUtils.isEmpty(passToken)){
	 		   result = buildAccountBundle(0, miId, 20001);
	        }else{
	        	Account[] accounts = AccountManager.get(mContext).getAccountsByType(
	     			   "com.xiaomi");
	     		if(accounts!=null&&accounts.length >0){
	     			// Only the first account of the type is compared; a matching name on a later
	     			// account still gives flag 20003.
	     			if (miId.equals(accounts[0].name)) {
	     				result = buildAccountBundle(0, miId, 20002);
	     			}else{
	     				result = buildAccountBundle(-1,null,20003);
	     			}
	     			
	     		}else{
	     			result = buildAccountBundle(-1,null,20003);
	     		}
	        }
		}
		
		return result;
	}

	/**
	 * Rejects any accountName other than the stored userid with flag 20003. It then tries two
	 * sources in order: a login with the stored passToken, which returns "serviceToken,security"
	 * with flag 20001, and, if that gives no usable token, the system AccountManager token with
	 * flag 20002.
	 */
	@Override
	public Bundle getAuthToken(String accountName, String serviceId)
			throws RemoteException {
		Bundle result;
		if(!hasLogin()){
			result = buildAccountBundle(-1,null,-10003);
		}else{
			MLAccountManager am = MLAccountManager.getInstance();
	        String miId = am.getUserData("userid");
	        //先检查accountName是否就是miId
	 	   
	 	   if(!accountName.equals(miId)){
	 		   result = buildAccountBundle(-1, null, 20003);		
	 	   }else{
		 	   String passToken = am.getPassToken();
		 	   MyLog.v("=====passtoken empty:"+TextUtils.isEmpty(passToken));
		 	   if(!TextUtils.isEmpty(passToken)){
		 		   
		 		   AccountInfo info = null;
		 		   String deviceId = PassportUtils.getDeviceId(GlobalData.app());
		 		   try {
		 			   // Each failure type maps to its own flag, from 20004 to 20012, and ends the
		 			   // call at once without trying the system account. Only a login that
		 			   // succeeds but lacks a service token or security value falls through to the
		 			   // fallback.
		 			   info = XmPassportLogin.loginByPassToken(miId, serviceId, deviceId, passToken);
		 		   } catch (InvalidCredentialException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20005);
		 		   } catch (NeedVerificationException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20006);
		 		   } catch (NeedCaptchaException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20007);
		 		   } catch (InvalidUserNameException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20008);
		 		   } catch (IOException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20009);
		 		   } catch (InvalidResponseException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20010);
		 		   } catch (AccessDeniedException e) {
		 			   MyLog.e(e);	
		 			   return buildAccountBundle(-1, null, 20011);
		 		   } catch (AuthenticationFailureException e) {
		 			   MyLog.e(e);
		 			   return buildAccountBundle(-1, null, 20012);
		 		   }catch (NeedNotificationException e) {
	 				// Here data carries the notification URL from the exception instead of null.
	 				return buildAccountBundle(-1, e.getNotificationUrl(), 20004);				
	 			  }
		 		   if(info!=null&&!TextUtils.isEmpty(info.getServiceToken())&&!TextUtils.isEmpty(info.getSecurity())){
		 			   
		 			   // For example, service token "abc" and security "xyz" give data "abc,xyz".
		 			   return buildAccountBundle(0, info.getServiceToken()+","+info.getSecurity(), 20001);
		 		   }   
		 	   }
		 	   Account[] accounts = AccountManager.get(mContext).getAccountsByType(
		 			   "com.xiaomi");
		 	   if(accounts!=null&&accounts.length >0){
		 			if (miId.equals(accounts[0].name)) {
		 				// Passing a null activity and callback means future.getResult() blocks
		 				// this binder thread until the authenticator answers. If the authenticator
		 				// needs user input, the bundle holds an intent instead of a token, so the
		 				// token stays null and the code becomes -1.
		 				AccountManagerFuture<Bundle> future = AccountManager.
		 						get(mContext).getAuthToken(accounts[0], serviceId, null, null, null, null);
		 				String loginMiliToken = null;
		 				try{
		 					loginMiliToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
		 				}catch(OperationCanceledException e){
		 					MyLog.e(e);
		 					
		 				} catch (AuthenticatorException e) {
		 					
		 					MyLog.e(e);
		 				} catch (IOException e) {
		 					
		 					MyLog.e(e);
		 				}
		 				
		 				// Any of the three caught exceptions leaves loginMiliToken null, which
		 				// gives code -1 with flag 20002.
		 				result = buildAccountBundle(TextUtils.isEmpty(loginMiliToken) ? -1 : 0, loginMiliToken, 20002);
		 			}else{
		 				result = buildAccountBundle(-1,null,20003);
		 			}
		 		}else{
		 			result = buildAccountBundle(-1,null,20003);
		 		}
		 	   MyLog.v("GameService getAuthToken success serviceId="+serviceId);
		    }	        
		}
		
		return result;
	}
	
	/**
	 * Packs a result under the keys "code", "data" and "flag"; data may be null.
	 */
	private Bundle buildAccountBundle(int code,String Data,int flag){
		Bundle b = new Bundle();
		b.putInt("code", code);
		b.putString("data",Data);
		b.putInt("flag",flag);
		return b;
	}
	/**
	 * An empty miId returns -10004; otherwise the boolean from SixinManager's accost request
	 * decides between 0 and -1.
	 */
	@Override
	public Retobj addFriend(String miId, String refer, String verifyMsg, String extraMsg) throws RemoteException 
	{
		
		boolean result = false;
		
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(miId))
		{
			result = SixinManager.getInstance().accostPrivateMsgRelation(mContext, miId,refer, verifyMsg, extraMsg);
			if (result)
			{
				MyLog.v("GameService addFriend CODE_SUCCESS");
				ret.setRetCode(0);
			}
			else
			{
				MyLog.v("GameService addFriend CODE_FAILED");
				ret.setRetCode(-1);
			}
			
		}
		else
		{
			MyLog.v("GameService addFriend CODE_ERR_WRONG_PARAMS");
			ret.setRetCode(-10004);
		}
		
		return ret;
	}

	/**
	 * Answers only from locally stored group info: a group missing from the store counts as not
	 * joined (-1), and an empty id gives -10004.
	 */
	@Override
	public Retobj checkHasJoinedUnion(final String unionId) throws RemoteException {
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(unionId)){
			MucInfo mucInfo = MucInfoBiz.queryMucInfo(unionId);
			if(mucInfo!=null&&MucInfoUtils.isMeInMuc(mucInfo)){
				MyLog.v("GameService checkHasJoinedUnion success id="+unionId);
				ret.setRetCode(0);
			}else{
				ret.setRetCode(-1);
			}
		}else{
			ret.setRetCode(-10004);
		}
				
		return ret;
	}


	@Override
	public Retobj checkMiLiaoStatus() throws RemoteException {
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else{
			// Only status 2 from the version checker yields 0; every other status gives -1.
			int status = XMChannelVersionChecker.getInstance().checkNewVersion();
			if(status == 2)
				ret.setRetCode(0);
			else{
				ret.setRetCode(-1);
			} 
		}				
		
		return ret;
	}

	@Override
	public Retobj checkVipIsScubscribed(final String vipId) throws RemoteException {
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(vipId)){
			// Any exception from parsing the id's local part or from the lookup becomes -10004,
			// the same code as an empty id.
			try{
				SubscriptionBuddy buddy = SubscriptionBuddyBiz.getSubscriptionBuddyByUuidFromDB(Long.parseLong(JIDUtils.getSmtpLocalPart(vipId)));
				if(buddy == null||!buddy.isSubscried()){//如果本地找不到就处理为没有订阅
					ret.setRetCode(-1);
				}else{
					ret.setRetCode(0);
				}							
			}catch(Exception e){
				ret.setRetCode(-10004);
			}
		}else{
			ret.setRetCode(-10004);
		}
		return ret;
	}

	@Override
	public Retobj joinUnion(String unionId, String defaultMsg)
			throws RemoteException {
		// The "reason" pair is built before the login check and is left out when defaultMsg is
		// empty. When requestToJoinGroup returns anything other than 0, the manager's error string
		// is copied into the return description alongside -1.
		Retobj ret = new Retobj();
		//直接发申请。让它包含失败提示吧。
		ArrayList<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		
		if(!TextUtils.isEmpty(defaultMsg))
			nameValues.add(new BasicNameValuePair("reason",defaultMsg));
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else{
			if(MucManager.getInstance().requestToJoinGroup(unionId, MLAccount.getInstance().getUUID(), nameValues)==0)
				ret.setRetCode(0);
			else{
				ret.setRetDes(MucManager.getInstance().getErrorStr());
				ret.setRetCode(-1);
				}
		}		
		
		return ret;
	}

	@Override
	public Retobj subscribeVip(String vipId) throws RemoteException {
		// The subscription result maps straight to 0 or -1; an empty vipId also gives -1.
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(vipId)){
			if(SubscriptionDownloadManager.getInstance().subscribe(mContext,vipId)) 
				ret.setRetCode(0);
			else
				ret.setRetCode(-1);
		}else
			ret.setRetCode(-1);
		return ret;
	}
	
	/**
	 * The request id is the current time in milliseconds as a string. It is returned even when the
	 * bundle is null and nothing is shared.
	 */
	@Override
	public String doShare(Bundle b) {
		//这里先作简单一些处理，后续要改成通过回调返回内容
		String id = String.valueOf(System.currentTimeMillis());
		if(b!=null){
			Intent intent = new Intent();
			
			// Writes the id into the caller's bundle under "req_id", so the share processor
			// receives it together with the shared content.
			b.putString("req_id", id);
			intent.putExtra("share_bundle", b);
			intent.setAction("com.xiaomi.channel.share");
			ShareIntentProcessor.processReceiveShareIntent(intent,mContext);
		}
		return id;
	}

	@Override
	public Retobj openComposeOrSixinActivity(String miId,String refer) {
		Retobj ret = new Retobj();
		if(!hasLogin()){
			ret.setRetCode(-10003);
		}else if(!TextUtils.isEmpty(miId)){
			String miUuid = JIDUtils.getSmtpLocalPart(miId);
			// The target's local part is compared as a string with the own UUID, so a request to
			// chat with oneself returns -1 without opening anything.
			if(!MLAccount.getInstance().getUUID().equals(miUuid)){//首先检查是否是聊天对象miId参数有误，不能和自己聊
				UserBuddy buddy = UserBuddyBiz.getUserBuddyByUUID(Long.parseLong(miUuid));
				// A stored buddy of type 1 opens the normal compose screen; anyone else opens the
				// stranger compose activity with refer and the full miId.
				if(buddy!=null&&buddy.getType() == 1)//这里检查是否是好友。如果是好友，走好友聊天，否则走陌生人聊天
					JumpActivity.jumpComposeMessageFragment(mContext,Long.parseLong(miUuid),0);
				else{
					Intent intent = new Intent(mContext, NewSixinComposeActivity.class);
	                intent.putExtra("refer",refer);
	                intent.putExtra("target_id", miId);
	                // NEW_TASK is required because the activity is started from the application
	                // context rather than from an activity.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                mContext.startActivity(intent);
				}
				ret.setRetCode(0);
			}else
				ret.setRetCode(-1);//如果是和自己聊，直接返回
		}else
			ret.setRetCode(-1);
			
		return ret;
	}

	@Override
	public String getCurrentMiId() throws RemoteException {
		// When not logged in, the string "-10003" is returned in place of an id.
		return hasLogin()?MLAccount.getInstance().getUUID():String.valueOf(-10003);
	}	
}
