package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.ImageViewData;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.channel.PersonalVoteActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {

	private static final int FOUR_DIP = DisplayUtils.dip2px(4);

    private BottomOperationViewV6 mBottomArea;

    private BuddyEntry mGroupBuddy;

    private boolean mIsInComposeTab;

    private boolean mHasLoadWall;
    private ViewGroup mWallArea;

    private MucInfo mGroupInfo;
    private ProgressBar mLoadingPb;
    private boolean mIsExitGroup;

    private String mGroupId;
    private String mMyMiD;
    private boolean mIsFromOtherNotification;

    
    private void bindWall(List<WallUtils.WallItemData> dataList) {
    	// Only the first item is shown. A null or empty list hides the whole wall area.
    	if (dataList != null && dataList.size() > 0) {
    		mWallArea.setVisibility(View.VISIBLE);
    		TextView tv = (TextView)mWallArea.findViewById(R.id.group_setting_wall_content_value);
    		// The text is cleared and hidden first so a reused view does not keep an earlier
    		// item's content when this item has none.
    		tv.setText("");
    		tv.setVisibility(View.INVISIBLE);
    		WallUtils.WallItemData wallItem = dataList.get(0);
    		if (!TextUtils.isEmpty(wallItem.spannableContent)) {
    			tv.setMaxLines(3);
        		tv.setText(wallItem.spannableContent);
        		tv.setVisibility(View.VISIBLE);
    		}
    		ImageView iv = (ImageView) mWallArea.findViewById(R.id.group_setting_wall_item_pic);
    		iv.setImageDrawable(getResources().getDrawable(R.drawable.share_vote_icon));
    		iv.setVisibility(View.VISIBLE);
    		
    		mWallArea.setOnClickListener(new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					// A null group buddy makes the click do nothing.
    					if (mGroupBuddy != null) {
    						Intent intent= new Intent(mAct, PersonalVoteActivity.class);
    						String display  = mGroupBuddy.displayName;
    						// The title falls back from display name to account name to MiId,
    						// using the first one that is not empty.
    						if (TextUtils.isEmpty(display)) {
    							if(TextUtils.isEmpty(mGroupBuddy.accountName)){
    								display = mGroupBuddy.getMiId();
    							}else{
    								display = mGroupBuddy.accountName;
    							}
    						}
    						intent.putExtra("title", mAct.getString(R.string.vote_from, display));
    						intent.putExtra("user_id", JIDUtils.getAccountLocalPart(mGroupBuddy.accountName));
    						intent.putExtra("buddy", mGroupBuddy);
    						intent.putExtra("isMuc", true);
    						mAct.startActivity(intent);
    						// Clearing the flag lets the wall load again when the user returns
    						// from the vote screen.
    						mHasLoadWall = false;
    					}
    				}
    			}
			);
    	} else {
    		mWallArea.setVisibility(View.GONE);
    	}
    }

    @Override
    public void initView(BuddyEntry be, ImageWorker imageWorker, Bundle extraBundle) {
        // Set before initData and bindView so both take the compose-tab path; the bottom area then
        // stays hidden after loading.
        mIsInComposeTab = true;
        initData(be);
        bindView(imageWorker, null, null);
    }
    

    /**
     * Sends a report about the group through the inform endpoint. It shows a progress dialog that
     * can cancel the task when mCancelable is true, and it must be run on an activity that is
     * still alive.
     */
    class ReportMucTask extends AsyncTask<Void, Void, Boolean> {
        final protected Activity mContext;
        protected MLProgressDialog mProgressDialog;
        protected int mUpdatingMsgResId = R.string.namecard_updating;
        protected int mUpdatingSucceededResId = R.string.namecard_updating_succeeded;
        protected int mUpdatingFailedResId = R.string.namecard_updating_failed;
        protected boolean mCancelable = true;
        InformUtils.InformData mData;
        
        public ReportMucTask(Activity context, InformUtils.InformData data){
            mContext = context;
            mData = data;
            mUpdatingFailedResId = R.string.name_card_inform_failed;
            mUpdatingMsgResId = R.string.name_card_informing;
            mUpdatingSucceededResId = R.string.name_card_inform_secceeded;
        }

        public void setCancelable(boolean cancel){
            mCancelable = cancel;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            // The setCancelable value is read here, so it must be set before execute to have any
            // effect.
            mProgressDialog = MLProgressDialog.show(mContext, "",
                    mContext.getString(mUpdatingMsgResId), true);
            mProgressDialog.setCancelable(mCancelable);
            if(mCancelable){
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                    public void onCancel(DialogInterface dialog) {
                        ReportMucTask.this.cancel(true);
                    }
                });
            }
        }

        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            String myId = XiaoMiJID.getInstance(mContext).getUUID();
            String myNick = XiaoMiJID.getInstance(mContext).getNick();
            NameValuePair pair =  new BasicNameValuePair("uuid", myId);             
            list.add(pair);
            pair =  new BasicNameValuePair("checkType", String.valueOf(mData.checkType));   
            list.add(pair);
            pair =  new BasicNameValuePair("sourceId", mData.sourceId); 
            list.add(pair);
            pair =  new BasicNameValuePair("defendantId", mData.defendantId);   
            list.add(pair);
            pair =  new BasicNameValuePair("defendantName", mData.defendantName);
            list.add(pair);
            pair =  new BasicNameValuePair("reporterId", myId);                 
            list.add(pair);
            pair =  new BasicNameValuePair("reporterName", myNick);             
            list.add(pair);
            pair =  new BasicNameValuePair("reportType", mData.reportType);             
            list.add(pair); 
            
            
            try {
                // When a resource id is given, its remote URL is looked up first. An audio MIME
                // type fills audioUrl and any other type fills picUrl, so the optional fields
                // added below include the resolved link.
                if (!TextUtils.isEmpty(mData.resId)) {
                    AttachmentUtils.AttachmentRemoteInfo info = AttachmentUtils.getRemoteAttachmentInfo(mContext, mData.resId);

                    // A resource id with no remote info ends the report with false before any
                    // request is sent.
                    if (info == null) {
                        return false;
                    }
                    int type = AttachmentUtils.getMessageTypeFromMimeType(info.mimeType);
                    if(MessageType.isAudio(type)) {
                        mData.audioUrl = info.remoteUrl;
                    } else {
                        mData.picUrl = info.remoteUrl;
                    }
                } 
                
                if(!TextUtils.isEmpty(mData.content)){
                	pair =  new BasicNameValuePair("content", mData.content);        
                	list.add(pair);
                }
                else{
                	// "content" is always sent: an empty content becomes an empty JSON object
                	// string "{}" rather than being left out.
                	pair =  new BasicNameValuePair("content", new JSONObject().toString());        
                	list.add(pair);
                }
                
            
                pair =  new BasicNameValuePair("richType", String.valueOf(mData.richType));                                       
                list.add(pair); 

                if (!TextUtils.isEmpty(mData.context)) {
                    pair =  new BasicNameValuePair("context", mData.context);           
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.audioUrl)) {
                    pair =  new BasicNameValuePair("audioUrl", mData.audioUrl);         
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.groupId)) {
                    pair =  new BasicNameValuePair("groupId", mData.groupId);           
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.picUrl)) {
                    pair =  new BasicNameValuePair("picUrl", mData.picUrl);         
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.videoUrl)) {
                    pair =  new BasicNameValuePair("videoUrl", mData.videoUrl);         
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.remark)) {
                    pair =  new BasicNameValuePair("remark", mData.remark);
                    list.add(pair); 
                }
                

                if(!TextUtils.isEmpty(mData.metadata)) {
                    pair = new BasicNameValuePair("metadata", mData.metadata);
                    list.add(pair);
                }
                
                // XMConstants.INFORM_USER is a format string that takes the caller's own uuid,
                // which also goes in the body as "uuid" and "reporterId".
                String url = String.format(XMConstants.INFORM_USER, myId);
                String result = HttpHelper.httpRequest(GlobalData.app(), url, list,
                        new HttpV3PostProcessorMilink(), true);
                if (TextUtils.isEmpty(result)) return false;
                
                JSONObject retObj = new JSONObject(result);
                // Success needs "S" equal to "ok" in any case; otherwise the "R" field is logged
                // and false is returned.
                if ("ok".equalsIgnoreCase(retObj.optString("S")))
                    return true;
                MyLog.e(retObj.optString("R"));
                return false;
            } catch (MalformedURLException e) {
            	MyLog.e(e);
            } catch (IOException e) {
            	MyLog.e(e);
            } catch (JSONException e) {
            	MyLog.e(e);
            }
            // Reached only after an IO, URL or JSON exception was caught and logged, so a failed
            // request still returns true here.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is left alone once the activity is finishing, since dismissing it then
            // would touch a window that is going away.
            if (mContext.isFinishing()) return;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            
            // The success toast is shown whatever the result is; a false return gives no different
            // message.
            ToastUtils.showToast(mAct, R.string.report_muc_success);
            
        }
    }

    private static class MucSettingAvatarMemCacheComputer extends ImageViewAndDownloadActivity.MemCacheKeyComputer {
        private static final long serialVersionUID = 1L;
        private int gpAvatarSize;
        MucSettingAvatarMemCacheComputer(int size) {
            gpAvatarSize = size;
        }

        @Override
        public String computeMemCachKey(ImageViewData data) {
            String thumbnailUrl = data.getAttachment().thumbLink;
            HttpImage httpImg = new HttpImage(thumbnailUrl);
            // The key must match the one used when the thumbnail was cached. It uses the avatar
            // size less 4dp for both width and height; for example, a 100px avatar at a density
            // where 4dp is 8px gives an 92x92 key.
            httpImg.width = gpAvatarSize - FOUR_DIP;
            httpImg.height = gpAvatarSize - FOUR_DIP;
            return httpImg.getMemCacheKey();
        }

    }

	/**
	 * Runs one group operation chosen by mTaskType (200 to 207) and reports a Boolean to the
	 * callback. Types 201, 202 and 205 read mParams.get(0), so they need a non-empty list; the
	 * boolean constructor leaves mParams null and suits type 207.
	 */
	public static class MucTask extends AsyncTask<Void, Void, Boolean> {
    	private MLProgressDialog mDialog;
    	private List<NameValuePair> mParams = null;
    	private final ICallBack mCallBack;
    	private int mTaskType = 0;
    	private boolean mIsShowDialog = true;
    	public  boolean mNeedUpdateLocation = false;
    	public int mTipsResId = R.string.group_list_updating;
    	private String mGroupId;
        private String mMyMiD;
        private Activity mActivity;
        public boolean isAcceptHistoryMsg;

		public MucTask(List<NameValuePair> params, ICallBack callBack, int type, String groupId,Activity activity) {
			mParams = params;
			mCallBack = callBack;
			mTaskType = type;
			mGroupId = groupId;
			mMyMiD = XiaoMiJID.getInstance().getUUID();
            mActivity = activity;
		}
		
		public MucTask(boolean isAcceptHistoryMsg, ICallBack callBack, int type, String groupId,Activity activity){
			this.isAcceptHistoryMsg = isAcceptHistoryMsg;
			mCallBack = callBack;
			mTaskType = type;
			mGroupId = groupId;
			mMyMiD = XiaoMiJID.getInstance().getUUID();
            mActivity = activity;

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// No dialog is shown without a live activity; onPostExecute repeats the same checks
			// before dismissing.
			if (mIsShowDialog && mActivity != null && !mActivity.isFinishing()) {
				mDialog = MLProgressDialog.show(mActivity, null, mActivity.getString(mTipsResId));
				mDialog.setCancelable(true);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
    		if (mIsShowDialog && mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
				mDialog.dismiss();
			}
			
			// type 204 hands its result to the callback from doInBackground
			if (mCallBack != null && mTaskType != 204 && mActivity != null && !mActivity.isFinishing()) {
				mCallBack.onPostExecute(result);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean bret = false;
			switch (mTaskType) {
				case 200:
					// Type 200 with null or empty params returns false without calling the server.
					if (mParams != null && mParams.size() > 0) {
						bret = MucManager.getInstance(GlobalData.app()).editGroupInfo(mGroupId, mMyMiD, mParams, mNeedUpdateLocation,mActivity);
					}
					
					break;
				case 201:
					bret = MucManager.getInstance(GlobalData.app()).changeMyGroupNickName(mGroupId, mMyMiD, mParams.get(0).getValue());
					break;
				case 202:
					bret = MucManager.getInstance(GlobalData.app()).deleteGroupMember(mGroupId, mParams.get(0).getValue());
					break;
				case 203:
					// requestToJoinGroup signals success by returning 0.
					bret = MucManager.getInstance(GlobalData.app()).requestToJoinGroup(mGroupId, mMyMiD, mParams) == 0;
					break;
				// Type 204 passes the fetched String to the callback on the background thread and
				// returns false. onPostExecute skips the callback for this type, so it fires only
				// once, and the callback must not touch views directly.
				case 204:
					{
						String data = MucManager.getInstance(GlobalData.app()).getFriendsInGroupLimit(mMyMiD, mGroupId, 2, 0);
	        		 	if (mCallBack != null) {
	        		 		mCallBack.onPostExecute(data);
	        		 	}
					}
					break;
				case 205:
					bret = MucManager.getInstance(GlobalData.app()).setNeedCheckForPublicMuc(mGroupId, mParams.get(0).getValue());
					break;
					
				case 206:
					bret = MucManager.getInstance(GlobalData.app()).deleteGroup(mMyMiD, mGroupId) ;
					break;
				case 207:
					bret = MucManager.getInstance(GlobalData.app()).setShowGroupHistoryMessage(mActivity, mMyMiD, mGroupId, isAcceptHistoryMsg);
					break;

				default:
					break;
			}
			
			return bret;
		}

	}

    /**
     * Loads group info off the main thread. A result merges into an existing mGroupInfo rather
     * than replacing it, so references held elsewhere stay current.
     */
    private class GetGroupInfoTask extends AsyncTask<Void, Void, MucInfo>{

        protected void onPreExecute(){
            mLoadingPb.setVisibility(View.VISIBLE);
        }

        @Override
        protected MucInfo doInBackground(Void... params) {
        	MyLog.e("ComposeTabMucCardView GetGroupInfoTask doInBackground");
        	return getGroupInfo();
        }

        protected void onPostExecute(MucInfo result){
        	// Returns before touching views once the activity is finishing; the progress bar then
        	// stays in its last state.
        	if (mAct.isFinishing()) {
				return;
			}

        	mLoadingPb.setVisibility(View.GONE);
        	if (null != result) {
            	if (mGroupInfo == null) {
            		mGroupInfo = result;
            	}
            	else {
            		mGroupInfo.updateWithJSON(result.toJson(), true);
            	}
            	MyLog.e("ComposeTabMucCardViewrefreshBodyView in GetGroupInfoTask 1");
            	refreshBodyView();
            	// A user who is not a member may view only a non-private group; otherwise the
            	// screen closes after the view is refreshed.
            	if (!isMeInMuc() && !isNotPrivate()) {
            		ToastUtils.showToast(mAct, R.string.stranger_cannot_see_private_group);
            		mAct.finish();
            		return;
            	}
            	if (!mIsInComposeTab) {
            		mBottomArea.setVisibility(View.VISIBLE);
            	}
        	} else {
        		// With no network, a failed load leaves the screen open. With network it always
        		// closes, and any server error is handed back as the activity result when opened
        		// from another notification, or shown as a toast otherwise.
        		if (Network.hasNetwork(mAct)) {
        			String err = MucManager.getInstance(GlobalData.app()).getErrorStr();
            		if (!TextUtils.isEmpty(err)) {
            			if (mIsFromOtherNotification) {
            		    	Intent data = new Intent();
            		    	data.putExtra("extra_error_str", err);
            		    	mAct.setResult(Activity.RESULT_OK, data);
            			} else {
            				ToastUtils.showToast(mAct, err);
            			}
            		}
                	mAct.finish();
        		}
        	}
        	if (null != mGroupInfo) {
        		MyLog.e("ComposeTabMucCardView GetGroupInfoTask onPostExecute mGroupInfo.getGroupVerifiedOrg() == " + mGroupInfo.getGroupVerifiedOrg());
        	}
        }
    }

    /**
     * Leaves or deletes the group, depending on the task type passed in, with the current user as
     * "deleteId".
     */
    class ExitGroupEvent implements IEvent<Void> {

    	int type = 0;
    	
    	ExitGroupEvent(int type) {
    		this.type = type;
    	}
    	@Override
    	public Object run(Void... params) {
    		
			MiliaoStatistic.recordAction(2644);
			List<NameValuePair> map = new ArrayList<NameValuePair>();
	    	map.add(new BasicNameValuePair("deleteId", mMyMiD));
	    	ICallBack callBack = new ICallBack() {

					@Override
					public void onPostExecute(Object result) {
						Boolean bret = (Boolean) result;
						// The result is unboxed here, so the task must report a non-null Boolean,
						// which types other than 204 always do.
						if (true == bret) {
							ToastUtils.showToast(mAct,  R.string.group_member_operation_success);
							// Local rows are removed one second later, after the broadcast has
							// been sent and the activity has finished. It reads mGroupBuddy at
							// that moment, so the field must stay non-null.
							ChannelApplication.executeDelayed(new Runnable() {
									@Override
									public void run() {
										MucUtils.deleteMucBuddyAndThreadSmsMucMemberDb(GlobalData.app(), mGroupBuddy.accountName);
										mIsExitGroup = true;
										List<String> accounts = new ArrayList<String>();
										accounts.add(mGroupBuddy.accountName);
                                        WifiMessage.Buddy.batchDelete(
                                                GlobalData.app(),
                                                accounts);
									}
								},
								1000, 1
							);
							Intent broadIntent = new Intent("delete_or_exit_group");
							broadIntent.putExtra("delete_or_exit_group_id", mGroupId);
							mAct.sendBroadcast(broadIntent);
							mAct.finish();
						} else {
							ToastUtils.showToast(mAct,  R.string.group_member_operation_failed);
						}
					}
	    		
    		};
			MucTask task = new MucTask(map, callBack, type, mGroupId,mAct);
			// Hands the task to AsyncTaskUtils with the constant 2, the same value used for every
			// exit or delete.
			AsyncTaskUtils.exe(2, task);
			return null;
    	}

    }

    /**
     * Changes whether messages from the group are received. The server is contacted only when the
     * stored value differs from the requested one; an unchanged setting counts as success.
     */
    public static class SwitchMsgTask extends UpdatingTask {
        
        private final int mIsAccept;

        private BuddyEntry mGroupBuddy;
        private MucInfo mGroupInfo;
        private ICallBack mCallBack;

        protected SwitchMsgTask(Activity context, int isAccept,
                BuddyEntry groupBuddy, ICallBack callBack) {
            super(context);
            mIsAccept = isAccept;
            mGroupBuddy = groupBuddy;
            // The group buddy must be non-null and carry MucInfo, since doInBackground reads it
            // without a check.
            mGroupInfo = mGroupBuddy.getMucInfo();
            mCallBack = callBack;
        }

        protected Boolean doInBackground(Void... params) {
        	boolean bret = true;
            if (mGroupInfo.getAcceptMsgValue() != mIsAccept) {
                bret = MucManager.getInstance(mContext).switchGroupMsg(
                		XiaoMiJID.getInstance().getUUID(), mGroupInfo.getGroupId(), mIsAccept);
                if (bret) {
                    // After switching to value 100, the cached sync state for the group is
                    // cleared.
                    if (mIsAccept == 100) {
                        MucMessageCache.getInstance().removeSyncState(mGroupInfo.getGroupId());
                    }
                }
            }
            
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result){
        	// The callback runs before the base class's post-execute handling.
        	if (mCallBack != null) {
        		mCallBack.onPostExecute(result);
        	}
        	super.onPostExecute(result);
        }
    }

    public static abstract class SwitchMsgCallBack implements ICallBack {
        protected int mNewMsgStatus;

        public SwitchMsgCallBack(int newStatus) {
            mNewMsgStatus = newStatus;
        }

        public abstract void onPostExecute(Object result);
    }
    
 }
