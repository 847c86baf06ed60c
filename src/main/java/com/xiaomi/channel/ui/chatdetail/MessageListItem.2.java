package com.xiaomi.channel.ui.chatdetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.audio.SoundPlayLayout;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.localcontact.activity.ContactImportActivity;
import com.xiaomi.channel.mucinfo.activity.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.redbag.RedPacketInfoData;
import com.xiaomi.channel.redbag.RedPacketUtils;
import com.xiaomi.channel.redbag.RedbagOpenOrSendActivity;
import com.xiaomi.channel.redbag.RedbagReceiveActivity;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeLargeTextActivity;
import com.xiaomi.channel.ui.video.VideoPlayActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.OpenFileUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListItem extends LinearLayout  {
	
	MyAlertDialog dialog;
	protected ViewGroup mBubbleArea;
	protected long mLastAnimeClickTime;

	protected void onClickRedPacket() { 
		

		// A rapid repeat tap is ignored, so two claim requests are not started for one packet.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		if (Network.hasNetwork(GlobalData.app())) {
			final RedPacket redPacket = new RedPacket(getItemData().getBody());
			AsyncTaskUtils.exeUrgentTask(new AsyncTask<Void, Void, RedPacketInfoData>() {
				protected void onPreExecute() {
					super.onPreExecute();
					// The adapter or its activity may already be gone when this row is clicked.
					// The task is cancelled so that doInBackground returns null before touching
					// the adapter.
					if (getAdapter() == null || getAdapter().getActivity()==null) {
						cancel(true);
					} else {
						activity = getAdapter().getActivity();
						// No progress dialog is shown over a finishing activity. Later steps check
						// the dialog for null before dismissing it.
						if (!activity.isFinishing()) {
							dialog = MLProgressDialog.show(activity, activity.getString(R.string.redbag_loading));
							dialog.setCancelable(true);
						}
						// The item data is captured before the background step runs. A recycled
						// row can be rebound to another message while the request is in flight,
						// and this keeps the request and the result screen tied to the clicked
						// message.
						mMessageItemData = getItemData();
					}
				}

				@Override
				protected RedPacketInfoData doInBackground(Void... arg0) { 
					if (isCancelled()) {
						return null;
					}
					if(mMessageItemData == null){
						return null;
					}
					// In a group chat (target buddy type 1) the sender may not be cached, so it is
					// fetched from the member list; in a one-to-one chat a missing sender falls
					// back to the message's own sender data when the intent is built.
					senderBuddy = BuddyCacheManager.getInstance().getBuddy(mMessageItemData.getSenderBuddy().getUuid(), 0);
					if(getAdapter().getTargetBuddy().getBuddyType() == 1){
						if(senderBuddy == null){
							List<String> id = new ArrayList<String>();
							id.add("" + mMessageItemData.getSenderBuddy().getUuid());
							senderBuddy = MucMemberBiz.getBuddyByUuid(id).get(mMessageItemData.getSenderBuddy().getUuid());
						}
						// The last argument is 0 for a group target and 1 for any other target.
						// The sender and target uuids are passed in the same order in both
						// branches.
						return RedPacketUtils.recvRedPacket(redPacket.getRedPacketId(), mMessageItemData.getSenderBuddy().getUuid(), getAdapter().getTargetBuddy().getUuid(), 0);
					} else {
						return RedPacketUtils.recvRedPacket(redPacket.getRedPacketId(), mMessageItemData.getSenderBuddy().getUuid(), getAdapter().getTargetBuddy().getUuid(), 1);
					}
				}

				@Override
				protected void onPostExecute(RedPacketInfoData result) {
					super.onPostExecute(result);
					// The activity is looked up again after the request, because it can be
					// destroyed while the network call runs. No dialog is dismissed and no screen
					// is opened if it is gone.
					if (getAdapter() == null || getAdapter().getActivity()==null) {
						return;
					} else {
						activity = getAdapter().getActivity();
						if(dialog!=null && dialog.isShowing())
							dialog.dismiss();
						if(!activity.isFinishing()) {
							if (result != null) {
								Intent intent;
								// A status of 1 also carries the packet id, message and sender
								// into the result; 2 and 5 only add the packet id; 3 and 4 open
								// the receive screen with the result unchanged. Any other status
								// opens no screen, but it is still counted as a success below.
								switch (result.redPacketStatus) {
								case 1:
									result.redPacketId = redPacket.getRedPacketId();
									result.msg = redPacket.getMessage();
									result.senderId = mMessageItemData.getSenderBuddy().getUuid();
									intent = new Intent(activity, RedbagOpenOrSendActivity.class);
									intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
									intent.putExtra("extra_sender_display_name", senderBuddy != null ? senderBuddy.getDisplayName() : mMessageItemData.getSenderBuddy().getDisplayName());
									intent.putExtra("extra_sender_avatar_url", senderBuddy != null ? senderBuddy.getAvatarUrl() : mMessageItemData.getSenderBuddy().getAvatarUrl());
									intent.putExtra("extra_redbag", result);
									activity.startActivity(intent);
									break;
								case 2:
								case 5:
									result.redPacketId = redPacket.getRedPacketId();
									intent = new Intent(activity, RedbagOpenOrSendActivity.class);
									intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
									intent.putExtra("extra_sender_display_name", senderBuddy != null ? senderBuddy.getDisplayName() : mMessageItemData.getSenderBuddy().getDisplayName());
									intent.putExtra("extra_sender_avatar_url", senderBuddy != null ? senderBuddy.getAvatarUrl() : mMessageItemData.getSenderBuddy().getAvatarUrl());
									intent.putExtra("extra_redbag", result);
									activity.startActivity(intent);
									break;
								case 3:
								case 4:
									intent = new Intent(activity, RedbagReceiveActivity.class);
									intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
									intent.putExtra("extra_sender_display_name", senderBuddy != null ? senderBuddy.getDisplayName() : mMessageItemData.getSenderBuddy().getDisplayName());
									intent.putExtra("extra_sender_avatar_url", senderBuddy != null ? senderBuddy.getAvatarUrl() : mMessageItemData.getSenderBuddy().getAvatarUrl());
									intent.putExtra("extra_redbag", result);
									activity.startActivity(intent);
									break;
								}
								VoipStatisticUtils.addToMiLinkMonitor(RedPacketUtils.KEY_REDPACKET_RECV, 0);
							} else {
								// A null result shows a toast chosen by RedPacketUtils.errorCode,
								// a static field read on the UI thread after the request. Codes
								// other than the two listed fall back to the generic failure
								// message.
								switch (RedPacketUtils.errorCode) {
								case 10038:
									Toast.makeText(GlobalData.app(), R.string.redbag_failed_tip9, Toast.LENGTH_SHORT).show();
									break;
								case 10039:
									Toast.makeText(GlobalData.app(), R.string.redbag_failed_tip10, Toast.LENGTH_SHORT).show();
									break;
								default:
									Toast.makeText(GlobalData.app(), R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
									break;
								}
								VoipStatisticUtils.addToMiLinkMonitor(RedPacketUtils.KEY_REDPACKET_RECV, -1);
							}
						}
					}
				}

				Activity activity;
				private MLProgressDialog dialog;
				MessageItemData mMessageItemData;
				Buddy senderBuddy;
			});
		} else {
			Toast.makeText(GlobalData.app(), R.string.network_error_notify, Toast.LENGTH_SHORT).show();
		}
	
	}
	
	protected void onClickOfflineFile() {
		// Every branch below needs the parsed attachment; a message whose attachment can't be
		// parsed does nothing on click.
		Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
		if (att != null) {
			if (getItemData().isInbound()) {
				// The file is treated as complete only when the local copy is at least the
				// expected size. A shorter file means a partial download, and the click then
				// resumes or pauses it.
				if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists() && new File(att.localPath).length()>= att.fileSize) {
					OpenFileUtils.openFile(att.localPath);
				} else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
					// A negative value in the downloading map means the download is stopped, so a
					// click restarts it. Any other value means it is active, so a click pauses it.
					int precent = Ks3FileDownloader.sDownloadingMap.get(att.attId);
					if (precent < 0) {
						downKs3File(att, getItemData().getMsgId(),getContext());						
					} else {
						Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
					}
				} else if (!Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
					downKs3File(att, getItemData().getMsgId(),getContext());
				} else {
					Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
				}
			} else {
				// For an outbound file still uploading, a live upload client means the click
				// pauses it. With neither a client nor a pause entry, the upload is started again.
				// The row is rebound afterwards in every case, to show the new state.
				if (Ks3FileUploader.isFileUploading(att.attId)) {
					if (Ks3FileUploader.sKs3ClientMap.containsKey(getItemData().getMsgId())) {
						Ks3FileUploader.pauseUploading(getItemData().getMsgId(), att.attId);
					} else if(!Ks3FileUploader.sCouldPauseMap.containsKey(getItemData().getMsgId())){					
						final SendOfflineFileMessageTask fTask = new SendOfflineFileMessageTask(att,getAdapter().getTargetBuddy(), getItemData().getMsgId());
						int netType = VoipSDKkit.getAPNType(GlobalData.app());
						// APN type 1 is wifi
						boolean isWifi = (netType == 1);
						// Without wifi, files of 1 MiB (1024 * 1024 = 1,048,576 bytes) or larger
						// ask for confirmation before uploading. Smaller files start at once.
						if (!isWifi && att.fileSize >= 1024 * 1024) {
							if (Network.hasNetwork(getContext())) {
								MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
								builder.setMessage(R.string.upload_wifi_alert);
								builder.setPositiveButton(R.string.ok_ul_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AsyncTaskUtils.exeIOTask(fTask);
									}
								});
								builder.setNegativeButton(R.string.cancel_ul_button, null);
								builder.show();
							} else {
								Toast.makeText(getContext(), R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
							}
							
						} else {
							AsyncTaskUtils.exeIOTask(fTask);
						}
            		}
					bindOfflineFile();
				} else if (!TextUtils.isEmpty(att.resourceId)) {
					// For an outbound file that was already uploaded, the local copy is opened
					// only when no download of it is tracked. This prevents opening a file that is
					// still being written.
					if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists() && !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId) && new File(att.localPath).length()>= att.fileSize) {
						OpenFileUtils.openFile(att.localPath);
					} else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
						int precent = Ks3FileDownloader.sDownloadingMap.get(att.attId);
						if (precent < 0) {
							downKs3File(att, getItemData().getMsgId(),getContext());
						} else {
							Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
						}
					} else if (!Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
	            		downKs3File(att, getItemData().getMsgId(),getContext());
	            	} else {
						Ks3FileUploader.pauseDownloading(getItemData().getMsgId(), att.attId);
	            	}
				}
			}
		}
	}
	
	/**
	 * A static method, so it can be called without a list row; it needs only the attachment, the
	 * message id and a context for dialogs. An attachment whose fileStatus is 1 is left alone.
	 */
	public static void downKs3File(final Attachment att,final long msgId,final Context activity) {
		if (att != null && att.fileStatus == 1)
			return;
		// The message is marked as pausable before the network check. Every path that does not
		// start a download, such as no network or the user cancelling the dialog, removes the mark
		// again.
		Ks3FileUploader.sCouldPauseMap.put(msgId, 1);
		int netType = VoipSDKkit.getAPNType(GlobalData.app());
		// An APN type of -1 means there is no network.
		if (netType == -1) {
			ToastUtils.showToast(activity, R.string.network_unavailable);
			Ks3FileUploader.sCouldPauseMap.remove(msgId);
			return;
		}
		// APN type 1 is wifi
		boolean isWifi = (netType == 1);
		if (!isWifi&& att.fileSize >= 1024 * 1024) {
			
			// The dialog is posted to the UI handler because this method can be called from a
			// thread other than the UI thread.
			GlobalData.getGlobalUIHandler().post(new Runnable() {
				 @Override 
		            public void run() { 
					MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
					builder.setMessage(R.string.download_wifi_alert);
					builder.setPositiveButton(R.string.ok_dl_button,
							new DialogInterface.OnClickListener() {
    					@Override
				    public void onClick(DialogInterface dialog,int which) {
						Ks3FileDownloader downFile = new Ks3FileDownloader(att, msgId);
						downFile.doStartDownload();
					}
					});
					builder.setNegativeButton(R.string.cancel_dl_button,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								Ks3FileUploader.sCouldPauseMap.remove(msgId);
							}
						});
					builder.show();
				}
			});
		} else {
			Ks3FileDownloader downFile = new Ks3FileDownloader(att, msgId);
			downFile.doStartDownload();
		}
	}
	
	
	
	protected void onClickVoipItem() {
		if (getAdapter()==null || getAdapter().getActivity() == null) return;
		// The body is a semicolon-separated list; a fourth field, when present, is parsed as a
		// boolean that selects a video call. A missing field or any text other than "true" gives a
		// voice call.
		String exts[] = getItemData().getBody().split(";");
		boolean isVideo = false;
		if (exts.length > 3) {
			String isVideoString = exts[3];
			isVideo = Boolean.parseBoolean(isVideoString);
		}
		if (isVideo) {
			MakeCallController.callToUser(getItemData().getSenderBuddy(), true, getAdapter().getActivity());
        } else {
        	MakeCallController.callToUser(getItemData().getSenderBuddy(), false, getAdapter().getActivity());
        }
	}
	
	protected void onClickContactCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			Intent intent = new Intent();	
			intent.setClass(getContext(), ContactImportActivity.class);
			intent.putExtra("ext_card", card);
			getContext().startActivity(intent);
		}
	}
	
	protected void onClickMucCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			Intent intent = new Intent();	
			intent.setClass(getContext(), MucSettingActivity.class);															
			intent.putExtra("group_Id",JIDUtils.getSmtpLocalPart(card.account));
			intent.putExtra("code", "Union_share");
			getContext().startActivity(intent);
		}
	}
	
	protected void onClickSubscribeCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			// The account's local part must be numeric. Long.parseLong throws on anything else.
			VipInfoActivity.startVipInfoActivity(getContext(), Long.parseLong(JIDUtils.getAccountLocalPart(card.account)), card.name, card.icon, "Vip_share");
		}
	}
	
	protected void onClickUserCardItem() {
		Card card = getItemData().getCard();
		if (card != null) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("account", JIDUtils.getFullSmtpName(card.account));
			maps.put("refer", "cs");
			UserProfileFactory.startUserProfile(getContext(), maps);
		}
	}
	
	protected void onClickSmileyItem() {
		long cur = System.currentTimeMillis();
		
		Animemoji animemoji = getAnimemoji();
		
		// Only a second tap within 500 ms of the previous one opens the large view, and only when
		// the item has an anime emoji. The time is recorded on every tap, so the 500 ms are
		// counted from the last tap.
		if ((cur - mLastAnimeClickTime < 500) && animemoji != null) {
			Intent intent = new Intent();
			intent.setClass(getContext(), ComposeLargeTextActivity.class);
			intent.putExtra("extra_anime", animemoji);
			getContext().startActivity(intent);
		}
		
		mLastAnimeClickTime = cur;
	}
	
	protected void onClickImageItem() {
		MyLog.v("onClickImageItem");
		if (getItemData().getAttachment() == null) {
			MyLog.w("no attachment for the image message");
		} else {
			if (!SDCardUtils.isSDCardBusy()) {
				MyLog.v("onClickImageItem goto view Image");
				viewImage();
			} else {
				ToastUtils.showToast(getContext(), R.string.sdcard_unavailable);
			}
		}
	}
	
	protected void onClickVideoItem() {
		Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
		
		if (att == null) {
			MyLog.w("no attachment for the video message: " + getItemData().getMsgId());
		} else {
			Intent intent = new Intent(getContext(), VideoPlayActivity.class);
			intent.putExtra("mAttachment", att);
			intent.putExtra("msg_id", getItemData().getMsgId());
			// A video with a local file plays at once. Otherwise the download is started, unless
			// it is already running or the SD card check fails, and the player opens on the same
			// request code either way.
			if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
				getAdapter().getFragment().startActivityForResultByEventBus(intent, ComposeMessageFragment.REQUEST_CODE_VIEW_VIDEO);
			} else {
				int netType = VoipSDKkit.getAPNType(getContext());
				if (netType == -1) {
					Toast.makeText(getContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
				} else {
					// APN type 1 is wifi
					boolean isWifi = (netType == 1);
					// Video downloads off wifi use the same 1 MiB threshold for the confirmation
					// dialog as file transfers.
					if (!isWifi && att.fileSize >= 1024 * 1024) {
						MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
						builder.setMessage(R.string.download_wifi_alert);
						final long msgId = getItemData().getMsgId();
						builder.setPositiveButton(R.string.ok_dl_button,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												if (!AttachmentUtils.isResourceDownloading(att.resourceId) && MLCommonUtils.checkSDCard()) {
													AttachmentUtils.downloadResource(getContext(),
															att, msgId, 4,
															null);
												}
												getAdapter().getFragment().startActivityForResultByEventBus(
														intent,
														ComposeMessageFragment.REQUEST_CODE_VIEW_VIDEO);
											}
										});
						builder.setNegativeButton(R.string.cancel_dl_button,null);
						builder.show();
					} else {
						if (!AttachmentUtils.isResourceDownloading(att.resourceId) && MLCommonUtils.checkSDCard()) {
							AttachmentUtils.downloadResource(getContext(), att, getItemData().getMsgId(),
									4, null);
						}
						getAdapter().getFragment().startActivityForResultByEventBus(intent,ComposeMessageFragment.REQUEST_CODE_VIEW_VIDEO);
					}
				}
			}
		}
	}
	
	protected void onClickAudioItem() {
		// The audio layout is taken to be the first child of the bubble area. If the play control
		// is missing, the click does nothing.
		ViewGroup audioLayout = (ViewGroup)mBubbleArea.getChildAt(0);
		SoundPlayLayout soundPlayLayout = (SoundPlayLayout) audioLayout.findViewById(R.id.play);
		if (soundPlayLayout != null) {					
			if (getItemData().isInbound()) {
				boolean needMarkRead = false;
				// An inbound voice message whose status is not 0 is passed to the player with
				// needMarkRead set, along with the chat target's uuid.
				if (getItemData().getMsgStatus() != 0) {
					needMarkRead = true;
				}
				soundPlayLayout.operateOnAttachment(getAdapter().getMediaPlayerObserver(), String.valueOf(getAdapter().getTargetBuddy().getUuid()), needMarkRead);
			} else {
				soundPlayLayout.operateOnAttachment(getAdapter().getMediaPlayerObserver(), null, false);
			}
		}
	}
	
	protected void onClickLocationItem() {
		String mapTitle = "";
		if (getItemData().isInbound()) {
			if (getItemData().getSenderBuddy() != null) {
				mapTitle = getItemData().getSenderBuddy().getDisplayName();
			}
		} else {
			mapTitle = MLAccount.getInstance().getNickname();
		}
		// Location messages are expected always to carry an attachment, because att is used
		// without a null check. The context must be an Activity for the cast.
		Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
		MapUtils.openMap((Activity) getContext(), att.latitude, att.longitude, 
				mapTitle, att.locationTxt, att.locationBy); 
	}
}
