/*
 * Parses a subscription message's JSON extension into a list of entries, each with an optional
 * image, audio or video attachment, plus optional shared-app and vote info. It builds forwardable
 * JSON, a thread-preview text and inbound chat messages from that parsed data. It also launches
 * the app, game page, vote screen or whitelisted URL that a message points to. Instances keep the
 * raw extension string, so toExtensionString returns what was parsed unless setOwnerName rewrites
 * it. compareTo orders instances by sequence number, then by send time.
 */
package com.xiaomi.channel.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.game.activity.GameDetailActivity;
import com.xiaomi.channel.util.GameUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.vote.activity.VoteActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeExtensionData extends ExtensionData implements Comparable<SubscribeExtensionData>{
	
	public static final int ONLY_TEXT = 1;
	public static final int ONLY_IMAGE = 2;
	public static final int ONLY_AUDIO = 3;
	public static final int ONLY_VIDEO = 4;
	public static final int SHORT_SUB_MESSAGE = 5;
	public static final int LONG_SUB_MESSAGE = 6;
	public static final int XMPP_SUB_MESSAGE = 7;

    /**
     * Prefix that marks a shared app id as a game; startShareApp strips it to get the numeric game
     * id, so "gameid_123" becomes 123.
     */
    final static  String GAME = "gameid_";

	private static final long serialVersionUID = -6972215280115358541L;
	/**
	 * Filled only for non-XMPP types, so a type 7 message keeps this list empty and isEmpty
	 * reports true for it.
	 */
	private ArrayList<SubscribeMessageEntry> mSubEntryList = new ArrayList<SubscribeMessageEntry>();
	private String mOwner;
	private int mType;
	private long mSentTime;
	private long mSeq;
	private String mOwnerName;
	
	/**
	 * Set only when type equals XMPP_SUB_MESSAGE; for other types it stays null.
	 */
	private String mXMPPMessageString;//记录xmpp格式的消息
	
	private ShareAppInfo mShareAppInfo;
	private ShareVoteInfo mShareVoteInfo;

	/**
	 * One item of a subscription message; several items make a long message (see
	 * isLongSubscribeMessage), and the first item drives the preview text, verify URL and URL
	 * launching.
	 */
	public static class SubscribeMessageEntry implements Serializable {

		private static final long serialVersionUID = -235423453453411L;
		
		public String id;
		public String title;
		public String content;
		public String source;
		public String url;
		public String verifyUrl = "";   //权限输入url
		public int shareSubType = 0;
		public Attachment imageAtt;
		public Attachment audioAtt;
		public Attachment videoAtt;
		
		public SubscribeMessageEntry() {
			
		}
		
		/**
		 * Missing string keys become empty strings through optString, so verifyUrl and the other
		 * text fields are never null after parsing. A null object leaves every field at its
		 * default.
		 */
		public SubscribeMessageEntry(JSONObject entryObj) {
			if(entryObj != null) {
				id = entryObj.optString("id");
				title = entryObj.optString("title");
				content = entryObj.optString("content");
				source = entryObj.optString("source");
				url = entryObj.optString("url");
				verifyUrl = entryObj.optString("privi_url");
				// toJSONObject does not write this key, so an entry rebuilt from its own JSON
				// falls back to this default.
				shareSubType = entryObj.optInt("share_type_sub", 110100);
				
				JSONObject picObj = entryObj.optJSONObject("pic");
				// An attachment is created only when its object carries "reallink"; a pic object
				// without it leaves imageAtt null.
				if(picObj != null && picObj.has("reallink")) {
					imageAtt = new Attachment(picObj.optString("mimetype"), 
							picObj.optString("resid"), picObj.optString("resid"),  
							picObj.optLong("size"), 2, 
							picObj.optInt("len"), picObj.optString("reallink"), 
							picObj.optString("reallink"));
					// The image's local path is the MD5 of its resource id plus a suffix chosen
					// from its MIME type, placed in the directory returned by makeDirsIfNeeded(2).
					// The same resource therefore always maps to the same file.
					File thumbFile = AttachmentUtils.makeDirsIfNeeded(2);
					String suffix = AttachmentUtils.getSuffixFromMimeType(imageAtt.mimeType);
		    		imageAtt.localPath =  new File(thumbFile, XMStringUtils.getMd5Digest(imageAtt.resourceId) + suffix).getAbsolutePath();
				}
				
				JSONObject audioObj = entryObj.optJSONObject("audio");
				// Audio gets an empty thumbnail URL and a local path derived from its resource id
				// and MIME type.
				if(audioObj != null && audioObj.has("reallink")) {
					audioAtt = new Attachment(audioObj.optString("mimetype"), 
							audioObj.optString("resid"), audioObj.optString("resid"),  
							audioObj.optLong("size"), 2, 
							audioObj.optInt("len"), audioObj.optString("reallink"), 
							"");
					audioAtt.localPath = AttachmentUtils.getAudioFilePath(audioAtt.resourceId, audioAtt.mimeType);
				}
				
				JSONObject videoObj = entryObj.optJSONObject("video");
				// Video keeps the separate "thumblink" as its thumbnail, and no local path is set
				// here.
				if(videoObj != null && videoObj.has("reallink")) {
					videoAtt = new Attachment(videoObj.optString("mimetype"), 
							videoObj.optString("resid"), videoObj.optString("resid"),  
							videoObj.optLong("size"), 2, 
							videoObj.optInt("len"), videoObj.optString("reallink"), 
							videoObj.optString("thumblink"));
				}
			}
		}
		
		/**
		 * Writes the same keys the JSON constructor reads, except share_type_sub and the image
		 * thumbnail. A JSONException is logged, and the partly filled object is still returned.
		 */
		public JSONObject toJSONObject() {
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("id", id);
				obj.put("title", title);
				obj.put("content", content);
				obj.put("source", source);
				obj.put("url", url);
				
                // An empty verify URL is left out entirely rather than written as an empty string.
                if (!TextUtils.isEmpty(verifyUrl)) {
                    obj.put("privi_url", verifyUrl);
                }  
                
				if(imageAtt != null) {
					JSONObject imageObj = new JSONObject();
					imageObj.put("mimetype", imageAtt.mimeType);
					imageObj.put("resid", imageAtt.resourceId);
					imageObj.put("size", imageAtt.fileSize);
					imageObj.put("len", imageAtt.duration);
					imageObj.put("reallink", imageAtt.url);
					obj.put("pic", imageObj);
				}
				
				if(audioAtt != null) {
					JSONObject audioObj = new JSONObject();
					audioObj.put("mimetype", audioAtt.mimeType);
					audioObj.put("resid", audioAtt.resourceId);
					audioObj.put("size", audioAtt.fileSize);
					audioObj.put("len", audioAtt.duration);
					audioObj.put("reallink", audioAtt.url);
					
					obj.put("audio", audioObj);
				}
				
				if(videoAtt != null) {
					JSONObject videoObj = new JSONObject();
					videoObj.put("mimetype", videoAtt.mimeType);
					videoObj.put("resid", videoAtt.resourceId);
					videoObj.put("size", videoAtt.fileSize);
					videoObj.put("len", videoAtt.duration);
					videoObj.put("reallink", videoAtt.url);
					videoObj.put("thumblink", videoAtt.thumbnailUrl);
					
					obj.put("video", videoObj);
				}
				
			} catch (JSONException e) {
				MyLog.e(e);
			}
			
			return obj;
		}
		
	}

    /**
     * Details of an app shared through the message, read only by the string constructor;
     * startShareApp uses packageName, appId and extraInfo to decide what to launch.
     */
    public static class ShareAppInfo implements Serializable {
        private static final long serialVersionUID = 5652851355653572192L;

        public String packageName;
        public String appId;
        public MLExtraInfo extraInfo;

        public ShareAppInfo(JSONObject appObj) {
            if (appObj != null) {
                packageName = appObj.optString("packagename");
                appId = appObj.optString("appid");

                // extraInfo stays null when the key is absent or empty, and startShareApp then
                // opens the package instead of firing an action intent.
                final String jsonstr = appObj.optString("extraInfo");
                if (!TextUtils.isEmpty(jsonstr)) {
                    extraInfo = new MLExtraInfo();
                    extraInfo.parseFromJson(jsonstr);
                }
            }
        }
    }
    
    /**
     * Vote attached to the message; when present, getThreadText shows the vote text and
     * startVoteActivity can open it.
     */
    public static class ShareVoteInfo implements Serializable {
    	private static final long serialVersionUID = 6481431151446089761L;
    	public String  voteId;
    	public ShareVoteInfo(JSONObject voteObj) {
    		if (voteObj != null) {
    			voteId = voteObj.optString("vote_id");
    		}
    	}
    }

	/**
	 * An empty or null string leaves every field at its default. A parse error is logged, and the
	 * fields and entries set before it remain.
	 */
	public SubscribeExtensionData(String extStr) {
		if(!TextUtils.isEmpty(extStr)) {
			mExtensionString = extStr;
			try {
				JSONObject jsonObj = new JSONObject(extStr);
				
				// Only this constructor reads appInfo and vote, so instances built from a
				// JSONObject always have null share-app and vote info.
				JSONObject appObj= jsonObj.optJSONObject("appInfo");
				if(appObj != null){
					mShareAppInfo = new ShareAppInfo(appObj);
				}
				
				JSONObject voteObj= jsonObj.optJSONObject("vote");
				if (voteObj != null) {
					mShareVoteInfo = new ShareVoteInfo(voteObj);
				}
				
				mOwner = jsonObj.optString("owner");
				mType = jsonObj.optInt("type");
				mOwnerName = jsonObj.optString("name");
				mSeq = jsonObj.optLong("seq");
				mSentTime = jsonObj.optLong("sendTime");
				
				// For this type "msg" is read as a string; for every other type it is read as an
				// array of entry objects.
				if(mType == XMPP_SUB_MESSAGE) {//xmpp格式的消息
					mXMPPMessageString = jsonObj.optString("msg");
				} else {
					JSONArray tempAry = jsonObj.optJSONArray("msg");
					if(tempAry != null && tempAry.length() > 0) {
						for(int i = 0; i < tempAry.length(); i++) {
							// getJSONObject throws for a non-object element; the exception skips
							// the remaining elements, and earlier entries are kept.
							SubscribeMessageEntry entry = new SubscribeMessageEntry(tempAry.getJSONObject(i));
							mSubEntryList.add(entry);
						}
					}
				}

			} catch (JSONException e) {
				MyLog.e(e);
			}			
		}
	}
	
	/**
	 * Unlike the string constructor, this one uses getString for "owner", so a missing owner
	 * throws before type, name, seq and sentTime are read. Those fields then stay at zero or null,
	 * while the raw string is still stored.
	 */
	public SubscribeExtensionData(JSONObject jsonObj) {
		if(jsonObj != null) {
			mExtensionString = jsonObj.toString();
			try {
				mOwner = jsonObj.getString("owner");
				mType = jsonObj.optInt("type");
				mOwnerName = jsonObj.optString("name");
				mSeq = jsonObj.optLong("seq");
				mSentTime = jsonObj.optLong("sendTime");
				
				if(mType == XMPP_SUB_MESSAGE) {//xmpp格式的消息
					mXMPPMessageString = jsonObj.getString("msg");
				} else {
					JSONArray tempAry = jsonObj.getJSONArray("msg");
					if(tempAry != null && tempAry.length() > 0) {
						for(int i = 0; i < tempAry.length(); i++) {
							SubscribeMessageEntry entry = new SubscribeMessageEntry(tempAry.getJSONObject(i));
							mSubEntryList.add(entry);
						}
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}
	
	@Override
	public boolean isEmpty() {
		// Empty also when the message is of the XMPP type or has an empty "msg" array, since only
		// entries count.
		return super.isEmpty() || mSubEntryList == null ||mSubEntryList.size() == 0;
	}

	@Override
	public String toExtensionString() {		
		return mExtensionString;
	}
	
	/**
	 * Returns null when there are no entries.
	 */
	public SubscribeMessageEntry getFirstSubscribeMessageEntry() {
		SubscribeMessageEntry firstMsgEntry = null;
		if(mSubEntryList != null && mSubEntryList.size() > 0) {
			firstMsgEntry = mSubEntryList.get(0);
		}
		return firstMsgEntry;
	}
	
	public ArrayList<SubscribeMessageEntry> getSubscribeEntryList() {
		return mSubEntryList;
	}
	
	public String getOwner() {
		return mOwner;
	}
	
	public int getType() {
		return mType;
	}
	
	public long getSeq() {
		return mSeq;
	}
	
	public long getSentTime() {
		return mSentTime;
	}
	
	public String getXMPPMessageString() {
		return mXMPPMessageString;
	}
	
	/**
	 * True only for two or more entries, regardless of the declared type.
	 */
	public boolean isLongSubscribeMessage() {
		if(mSubEntryList.size() <= 1) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Whether the media of the message (the image / audio / video of its entries) has expired on the
	 * server: like any attachment it is kept a week after sending (SmsUtils.transmitRichTextMessage),
	 * so a message with media sent longer ago can no longer be forwarded. A message without media,
	 * or whose send time is unknown, does not expire.
	 */
	public boolean isExpired() {
		boolean hasMedia = false;
		for (SubscribeMessageEntry entry : mSubEntryList) {
			if (entry.imageAtt != null || entry.audioAtt != null || entry.videoAtt != null) {
				hasMedia = true;
				break;
			}
		}
		long curTime = System.currentTimeMillis();
		// The L suffix makes the product a long of 604,800,000 ms. A send time of 0, meaning
		// missing, never counts as expired.
		return hasMedia && mSentTime > 0 && curTime - mSentTime > 7 * 24 * 3600 * 1000L;
	}

	public String getOwnerName() {
		return mOwnerName;
	}

    /**
     * Also rewrites the stored extension JSON so that toExtensionString carries the new name; when
     * there is no stored string, only the field changes.
     */
    public void setOwnerName(String ownerName) {
        mOwnerName = ownerName;
        if(!TextUtils.isEmpty(mExtensionString)) {
            try {
                JSONObject jsonObj = new JSONObject(mExtensionString);
                jsonObj.put("name", ownerName);
                mExtensionString = jsonObj.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }
	
	public String getVerifiedUrl() {
		// Returns null when there are no entries, otherwise the first entry's verify URL, which
		// may be empty.
		return ( mSubEntryList.size() > 0) ? mSubEntryList.get(0).verifyUrl : null;
	}
	
	/**
	 * Returns "" for null data, for data with no entries and for types outside 1 to 6, including
	 * XMPP messages. A vote takes priority over the entry content.
	 */
	public static String getThreadText(SubscribeExtensionData extData, Context context) {
		String threadText = "";
		
		if(extData != null && extData.getSubscribeEntryList().size() > 0) {
            
            // The vote check runs before the type checks, so a vote message never shows entry
            // text.
            if (extData.getShareVoteInfo() != null) {
                threadText = context.getString(R.string.vote_msg_thread_text);
            } else {
                SubscribeMessageEntry firstMsgEntry = extData.getSubscribeEntryList().get(0);
                
                // Media types show a generic description from AttachmentUtils rather than any
                // entry field.
                if(extData.getType() >= ONLY_TEXT && extData.getType() <= ONLY_VIDEO) {//普通的订阅消息
                    switch (extData.getType()) {
                    case ONLY_TEXT:
                        threadText = firstMsgEntry.content;
                        break;

                    case ONLY_IMAGE:
                        threadText =  AttachmentUtils.getMessageDescription(context, 2);
                        break;

                    case ONLY_AUDIO:
                        threadText =  AttachmentUtils.getMessageDescription(context, 3);
                        break;

                    case ONLY_VIDEO:
                        threadText =  AttachmentUtils.getMessageDescription(context, 4);
                        break;

                    default:
                        break;
                    }
                } else if(extData.getType() >= SHORT_SUB_MESSAGE && extData.getType() <= LONG_SUB_MESSAGE) {//长消息或者短消息类型
                    if(firstMsgEntry != null) {
                        if(firstMsgEntry.audioAtt != null && firstMsgEntry.imageAtt != null) {//如果有语音和附外的图片，那么显示音乐和附图
                            if(!TextUtils.isEmpty(firstMsgEntry.content)) {
                                threadText = firstMsgEntry.content;
                            } else {
                                threadText = context.getString(R.string.subscribe_message_audio_image_tip);
                            }
                        } else if(!TextUtils.isEmpty(firstMsgEntry.title)) {
                            threadText = firstMsgEntry.title;
                        } else if(!TextUtils.isEmpty(firstMsgEntry.content)) {
                            threadText = firstMsgEntry.content;
                        }
                    }
                }
            }
		}
		return threadText;
	}
	
	/**
	 * Returns "" for an empty string, invalid JSON or a missing "owner", because getString throws
	 * and the exception is logged.
	 */
	public static String getOwnerFromExtensionString(String extStr) {
		String owner = "";
		if(!TextUtils.isEmpty(extStr)) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(extStr);
				owner = jsonObj.getString("owner");
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return owner;
	}
	
	/**
	 * Returns 0 for an empty string, invalid JSON or a missing "type".
	 */
	public static int getTypeFromExtensionString(String extStr) {
		int type = 0;
		if(!TextUtils.isEmpty(extStr)) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(extStr);
				type = jsonObj.optInt("type");
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return type;
	}
	
	/**
	 * Expects owner's local part to be numeric, otherwise parseLong throws NumberFormatException.
	 * Also expects extStr to start with '{', because the name pair is inserted at index 1.
	 */
	public static String getForwardString(String owner, String extStr, Context context) {
		StringBuilder subJsonStr = new StringBuilder(extStr);
		long picbrandId = Long.parseLong(JIDUtils.getSmtpLocalPart(owner));
		Buddy be = BuddyCacheManager.getInstance().getBuddy(picbrandId, 2);
		// The name is added only when no "name" key text appears anywhere in the string. For
		// example, {"owner":"a"} becomes {"name":"Bob","owner":"a"} when the cached buddy's
		// display name is Bob.
		if(be != null && subJsonStr.indexOf("\"name\"") == -1) {
			subJsonStr.insert(1, "\"name\":\""+ be.getDisplayName() + "\",");
		}
		return subJsonStr.toString();
	}
    
    /**
     * Builds a short-type message containing only the given entry; a null entry gives an empty
     * "msg" array.
     */
    public static String getForwardString(String owner, String ownerName, SubscribeMessageEntry msgEntry, Context context) {
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("owner", owner);
            msgObj.put("type", SHORT_SUB_MESSAGE);
            // When ownerName is empty, the name comes from the buddy cache, and it is omitted if
            // the cache has no such buddy; the numeric local-part rule applies here too.
            if (TextUtils.isEmpty(ownerName)) {
                long picbrandId = Long.parseLong(JIDUtils.getSmtpLocalPart(owner));
                Buddy be = BuddyCacheManager.getInstance().getBuddy(picbrandId, 2);
                if (be != null) {
                    msgObj.put("name", be.getDisplayName());
                }
            } else {
                msgObj.put("name", ownerName);
            }
            
            JSONArray msgs = new JSONArray();
            
            if (msgEntry != null) {
                JSONObject entryObj = msgEntry.toJSONObject();
                if (entryObj != null) {
                    msgs.put(entryObj);
                }
            }
            
            msgObj.put("msg", msgs);
            
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return msgObj.toString();
    }
	
	/**
	 * Returns null for a type outside 1 to 4 or a null entry. Otherwise it returns an inbound
	 * message stamped with the current time, whose sender and target are both picBrandId and whose
	 * sender message id is the entry id.
	 */
	public static ChatMessage convertSubscribeMessageToXmppMessage(int extType, long picBrandId, SubscribeMessageEntry subMsgEntry) {
		ChatMessage chatMessage = null;
		// These defaults remain when the needed attachment is missing. An image or audio entry
		// without its attachment therefore becomes a type 1 message with an empty body.
		int msgType = 1;
		String msgBody = "";
		
		if(extType >= ONLY_TEXT && extType <= ONLY_VIDEO && subMsgEntry != null) {
			
			switch (extType) {
			case ONLY_TEXT:
				msgType = 1;
				msgBody = subMsgEntry.content;
				break;
				
			case ONLY_IMAGE:
				// The attachment is copied through its JSON form, so the changes below touch only
				// the copy. Its object key is built from the remote URL passed three times.
				if(subMsgEntry.imageAtt != null) {
					msgType = AttachmentUtils.getMessageTypeFromMimeType(subMsgEntry.imageAtt.mimeType);
					Attachment attachment = new Attachment(subMsgEntry.imageAtt.toJSONString());
					attachment.objectKey = AttachmentUtils.buildExtentionString(subMsgEntry.imageAtt.url, subMsgEntry.imageAtt.url,  subMsgEntry.imageAtt.url);
					// The local path is blanked on the copy so the body does not carry this
					// device's file path.
					attachment.localPath = "";

					msgBody = attachment.toJSONString();
				}
				break;

			case ONLY_AUDIO:
				if(subMsgEntry.audioAtt != null) {
					msgType = 3;
					Attachment attachment = new Attachment(subMsgEntry.audioAtt.toJSONString());
					attachment.objectKey = AttachmentUtils.buildExtentionString(subMsgEntry.audioAtt.url, subMsgEntry.audioAtt.url,  subMsgEntry.audioAtt.url);
					attachment.localPath = "";
					
					msgBody = attachment.toJSONString();
				}
				break;

			case ONLY_VIDEO:
				// The type is set to 4 even when videoAtt is null, in which case the body stays
				// "".
				msgType = 4;
				if(subMsgEntry.videoAtt != null) {
					msgBody = subMsgEntry.videoAtt.toJSONString();
				}
				break;

			default:
				break;
			}
			
			chatMessage = new ChatMessage();
			chatMessage.setContent(msgBody);
			chatMessage.setIsInbound(true);
			chatMessage.setMsgStatus(1);
			chatMessage.setOutboundStatus(0);
			chatMessage.setSentTime(System.currentTimeMillis());
			chatMessage.setReceivedTime(System.currentTimeMillis());
			chatMessage.setSender(picBrandId);
			chatMessage.setTarget(picBrandId);
			chatMessage.setSenderMsgId(subMsgEntry.id);
			chatMessage.setMsgType(msgType);
		}
		return chatMessage;
	}
	
	public ShareAppInfo getShareAppInfo() {
		return mShareAppInfo;
	}
	
	public ShareVoteInfo getShareVoteInfo() {
		return mShareVoteInfo;
	}
	/**
	 * Orders by seq, then by sent time. For example, seq 5 and 5 with sent times 100 and 200 gives
	 * -1, and equal seq and time give 0.
	 */
	@Override
	public int compareTo(SubscribeExtensionData entry) {
		int ret = 0;
		if ( this.mSeq > entry.mSeq ) {
			ret = 1;
		} else if (this.mSeq < entry.mSeq  ) {
			ret = -1;
		} else {
			if (this.mSentTime > entry.mSentTime) {
				ret = 1;
			} else if (this.mSentTime < entry.mSentTime  )  {
				ret = -1;
			} else {
				ret = 0;
			}
		}
		return ret;
	}
	
	/**
	 * True only when share-app info exists and the owner is either empty or equal to the
	 * system_share string resource.
	 */
	public boolean needHideSource() {
	    boolean bret = true;
	    ShareAppInfo appInfo = getShareAppInfo();

	    if (appInfo == null) {
	        bret = false;
	    } else {
	        if (!TextUtils.isEmpty(mOwner)
                    && !mOwner.equals(GlobalData.app().getResources().getString(R.string.system_share))) {
                bret = false;
            }
	    }
	    return bret;
	}
	
    /**
     * Queries activities that handle action plus data and starts the first one whose package
     * equals packageName; returns false when none matches. packageName must be non-null, since
     * equals is called on it.
     */
    public boolean startActionIntent(String packageName, String action, Uri data, Context baseContext) {
        boolean bret = false;

        Intent Intent = new Intent(action, data);
        PackageManager pm = baseContext.getPackageManager();

        List<ResolveInfo> resolveList = pm.queryIntentActivities(Intent, 0);

        if (resolveList != null && resolveList.size() > 0) {

            for (ResolveInfo re : resolveList) {
                String packageNameTarget = re.activityInfo.packageName; 
                String className = re.activityInfo.name; 

                // Setting the component pins the intent to the target package, so no other app
                // that handles the same action and data is chosen.
                if (packageName.equals(packageNameTarget)) { 
                    ComponentName cn = new ComponentName(packageNameTarget, className);
                    Intent.setComponent(cn);
                    baseContext.startActivity(Intent);
                    bret = true; 
                    break; 
                }
            }

        }
        return bret;
    }
    
	/**
	 * Returns false without starting anything when there is no vote info or its id is empty.
	 */
	public boolean startVoteActivity(Context ctx) {
		ShareVoteInfo voteInfo = getShareVoteInfo();
		boolean bret = false;
		if (voteInfo != null && !TextUtils.isEmpty(voteInfo.voteId)) {
			Intent intent = new Intent(ctx, VoteActivity.class);
			intent.putExtra("item_id", voteInfo.voteId);
			ctx.startActivity(intent);
			bret = true;
		}
		return bret;
	}
	
    /**
     * Picks among three paths. If the app is installed, it launches it, fires its action intent or
     * opens its package. If the app is not installed but has a game id, it opens the game detail
     * page. Otherwise it opens the first entry's URL in a whitelisted app.
     */
    public boolean startShareApp(Context baseContext) {
        boolean bret = false;
        final ShareAppInfo appInfo = getShareAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName) &&
                ShareIntentProcessor.isPackageInstalled(appInfo.packageName, GlobalData.app())) {
                	
        		// Installed games are launched directly, skipping any extraInfo action.
        		if (!TextUtils.isEmpty(appInfo.appId) && appInfo.appId.startsWith(GAME)) {
                    GameUtils.startAPP(appInfo.packageName, GlobalData.app());
                    bret = true;
                } else {
                    // The action intent is used only when the installed version is at least
                    // extraInfo's available version; otherwise the package is simply opened.
                    if (appInfo.extraInfo != null &&
                            appInfo.extraInfo.availableVersion <= ShareIntentProcessor.getAppVersion(appInfo.packageName, GlobalData.app())) { 
                        bret = startActionIntent(appInfo.packageName, appInfo.extraInfo.action,
                                Uri.parse(appInfo.extraInfo.extraUri), baseContext);
                    } else {
                        ShareIntentProcessor.startPackageName(appInfo.packageName, GlobalData.app());
                        bret = true;
                    }                	
                }
        } else if (appInfo != null && !TextUtils.isEmpty(appInfo.appId) && appInfo.appId.startsWith(GAME)) {
        	  Intent intent = new Intent();
              intent.setClass(baseContext, GameDetailActivity.class);
              // Example: "gameid_42" gives "42" and the extra 42; a non-numeric remainder is
              // logged, nothing starts, and false is returned.
              String appIdStrWithoutGame = appInfo.appId.substring(GAME.length());
              
              try {
                  long appId = Long.valueOf(appIdStrWithoutGame);
                  intent.putExtra("extra_game_id", appId);
                  baseContext.startActivity(intent);
                  bret= true;
              } catch (NumberFormatException e) {
                  MyLog.e(e);
              }
        } else {
            // Used both when there is no share-app info and when the info has neither an installed
            // package nor a game id.
            SubscribeMessageEntry firstMsgEntry = SubscribeExtensionData.this.getFirstSubscribeMessageEntry();
            if ( firstMsgEntry != null && !TextUtils.isEmpty(firstMsgEntry.url) ) {
                // An empty package name from the whitelist means the URL is not opened and false
                // is returned.
                String packageName = VipUrlWhiteList.getInWhiteListPackageName(firstMsgEntry.url);
                if (!TextUtils.isEmpty(packageName)) {
                    bret = startActionIntent(packageName, Intent.ACTION_VIEW, Uri.parse(firstMsgEntry.url), baseContext);
                }
            }
        }
        return bret;
    }

	/**
	 * The same conversion as the ChatMessage form, as an inbound MessageData row of {@code buddyAccount}'s
	 * thread; for an image / audio / video entry the body's attachment JSON is also the row's attachment.
	 */
	public static MessageData convertSubscribeMessageToXmppMessage(int extType, long picBrandId,
			SubscribeMessageEntry subMsgEntry, Context context, String buddyAccount) {
		// A null result from the ChatMessage form, for a bad type or null entry, is passed through
		// as null.
		ChatMessage chatMessage = convertSubscribeMessageToXmppMessage(extType, picBrandId, subMsgEntry);
		if (chatMessage == null) {
			return null;
		}
		String msgBody = chatMessage.getContent();
		Attachment attachment = null;
		// A media message with an empty body, such as an image entry without its attachment, gets
		// no attachment here.
		if (extType != ONLY_TEXT && !TextUtils.isEmpty(msgBody)) {
			attachment = new Attachment(msgBody);
		}
		return new MessageData(msgBody, true, false, 0, chatMessage.getSentTime(),
				chatMessage.getReceivedTime(), picBrandId, chatMessage.getSenderMsgId(), 0, chatMessage.getMsgType(),
				attachment, 0, 0, null, null, buddyAccount);
	}
}
