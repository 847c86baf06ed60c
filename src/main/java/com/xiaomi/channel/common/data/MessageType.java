/*
 * Defines the integer codes that tag each chat message's kind, plus predicates that group related
 * codes and a method that turns a code into a localized label through an Android Context. The
 * predicates overlap: for example, the burn-after-reading image, audio and video codes also count
 * as image, audio and video. For that reason getTypeDesc checks categories in a fixed order, and
 * the first match decides the label. Every member is static, so callers use only the codes and the
 * helper calls.
 */
package com.xiaomi.channel.common.data;

import android.content.Context;

import com.xiaomi.channel.common.R;

public final class MessageType {
	
	/* subType */
	public static final int SUB_NONE = 0;
	/**
	 * Sub-type values reuse numbers already taken by main message types (1 and 2 also mean
	 * PLAIN_TEXT and IMAGE), so a value only has meaning next to the field it was read from.
	 */
	public static final int SUB_IMAGE_PICK = 1;
	public static final int SUB_IMAGE_TAKE = 2;

	/* common message type */
	public static final int PLAIN_TEXT = 1;
	public static final int IMAGE = 2;
	public static final int AUDIO = 3;
	public static final int VIDEO = 4;
	@Deprecated
	public static final int NAME_CARD = 5;
	public static final int LOCATION = 6;
	
	/* signal service to oauth type */
	public static final int WEIBO_TEXT = 7;
	public static final int WEIBO_AUDIO = 8;
	public static final int WEIBO_IMAGE = 9;
	public static final int AUDIO_SPX = 10;
	public static final int WEIBO_SPX = 11;
	
	public static final int GRAFFITI_IMAGE = 12;
	@Deprecated
	public static final int NEW_BUDDY_CONVERSATION = 13;
	
	/* 被推荐  */
	@Deprecated
	public static final int FRIEND_RECOMMEND = 14;
	public static final int SYSTEM_MSG = 15;
	
	/* 应用调起 */
	public static final int OPEN_APPLICATION = 16;
	public static final int IMAGE_GIF = 17;
	
	/* 提醒消息 */
	public static final int REMIND_TEXT = 18;
	public static final int REMIND_AUDIO = 19;
	public static final int REMIND = 20;
	
	/*点对点邀请的消息类型  */
	public static final int VOIP = 21;
	/*点点对点点击的消息类型  */
	public static final int POKING = 22;
	
	@Deprecated
	public static final int BUMP_AUDIO = 23;
	@Deprecated
	public static final int BUMP_TEXT = 24;
	
	// bump system message
	@Deprecated
	public static final int BUMP_SYS_MSG = 25;
	// bump request
	@Deprecated
	public static final int BUMP_REQUEST = 26;
	
	// type used for sending MiChat thru SMS
	@Deprecated
	public static final int OPEN_APPLICATION2 = 27;
	
	@Deprecated
	public static final int BUMP_KAICHANG_AUDIO = 28;
	public static final int SINA_IMAGE = 29;
	public static final int SINA_TEXT = 30;
	public static final int SINA_AUDIO = 31;
	public static final int SINA_GIF = 32;
	public static final int SMILEY = 33;
	public static final int USER_CARD = 34;
	public static final int MUC_CARD = 35; // group card
	public static final int CONTACT_CARD = 36; 
	public static final int AT = 37;
	
	// type used for sending Group SMS
	@Deprecated
	public static final int SEND_GROUP_TEXT = 38;
	@Deprecated
	public static final int SEND_GROUP_IMAGE = 39;
	@Deprecated
	public static final int SEND_GROUP_AUDIO = 40;
	@Deprecated
	public static final int SEND_GROUP_SMILEY = 41;
	@Deprecated
	public static final int SEND_GROUP_GRAFFITI_IMAGE = 42;
	
	public static final int REC_CARD = 43;
	
	/* 支持订阅 */
	public static final int SUBSCRIBE = 44;
	public static final int SUBSCRIBE_FORWARD = 45;
	public static final int SUBSCRIBE_CARD= 46;
	
	/* 阅后即焚消息 */
	public static final int BURN_TEXT = 47;
	public static final int BURN_IMAGE = 48;
	public static final int BURN_AUDIO = 49;
	public static final int BURN_VIDEO = 50;
	
	/* 分享 */
	public static final int SHARE_MSG = 51;
	/* 星标消息 */
	public static final int STAR_TEXT = 52;

	public static final int ICE_PK = 53;

	public static final int OFFLINE_FILE = 54;
	/* 礼物 */
	public static final int RED_PACKET = 55;
	public static final int RED_PACKET_NOTIFY = 56;
	public static final int RED_PACKET_RECEIVED_SYSTEM_MSG = 57;

	
	/**
	 * MUSIC, OTHERS and UNKNOWN sit at 100 to 102, outside the 1 to 57 run. No predicate matches
	 * any of them, so getTypeDesc returns an empty string for each.
	 */
	public static final int MUSIC = 102;

	public static final int OTHERS = 100;
	public static final int UNKNOWN = 101;

	/**
	 * Matches only the five deprecated group-SMS codes, 38 through 42.
	 */
	public static boolean isSendGroupSms(int msgType) {
		return msgType == MessageType.SEND_GROUP_TEXT
			|| msgType == MessageType.SEND_GROUP_IMAGE
			|| msgType == MessageType.SEND_GROUP_AUDIO
			|| msgType == MessageType.SEND_GROUP_SMILEY
			|| msgType == MessageType.SEND_GROUP_GRAFFITI_IMAGE;
	}

	/**
	 * threadType plays no part in the result, which is always the same as the one-argument
	 * overload.
	 */
	public static boolean isSendGroupSms(int msgType, int threadType) {
		return isSendGroupSms(msgType);
	}
	
	public static boolean isWeiboType(int type) {
		return type == WEIBO_TEXT || type == WEIBO_AUDIO ||
				type == WEIBO_IMAGE || type == WEIBO_SPX;
	}
	
	/**
	 * Includes the group and burn image variants, so a true result does not mean the message is an
	 * ordinary image.
	 */
	public static boolean isImage(int type) {
		return type == IMAGE || type == WEIBO_IMAGE || type == GRAFFITI_IMAGE
				|| type == IMAGE_GIF || type == SINA_IMAGE || type == SINA_GIF
				|| type == SEND_GROUP_IMAGE || type == SEND_GROUP_GRAFFITI_IMAGE || type == BURN_IMAGE;
	}
	
	/**
	 * Includes the deprecated bump audio codes as well as the Weibo, Sina, group and burn
	 * variants.
	 */
	public static boolean isAudio(int type) {
		return type == AUDIO || type == WEIBO_AUDIO || type == AUDIO_SPX ||
				type == WEIBO_SPX || type == BUMP_AUDIO || type == BUMP_KAICHANG_AUDIO
				|| type == SINA_AUDIO || type == SEND_GROUP_AUDIO|| type == BURN_AUDIO;
	}
	
	public static boolean isLocation(int type) {
		return type == LOCATION;
	}
	
	public static boolean isVideo(int type) {
		return type == VIDEO || BURN_VIDEO == type;
	}

	public static boolean isOfflineFile(int type) {
		return type == OFFLINE_FILE;
	}
	
	public static boolean isOpenApplication(int type) {
		return type == OPEN_APPLICATION;
	}
	
	public static boolean isOpenApplication2(int type) {
		return type == OPEN_APPLICATION2;
	}
	
	public static boolean isRemind(int type) {
		return type == REMIND || type == REMIND_AUDIO || type == REMIND_TEXT;
	}
	
	public static boolean isSinaSixin(int type) {
		return type == SINA_TEXT || type == SINA_AUDIO || type == SINA_IMAGE;
	}
	
	public static boolean isBurnMessage(int type) {
		return type == BURN_TEXT || type == BURN_IMAGE || type == BURN_AUDIO || type == BURN_VIDEO;
	}
	
	public static boolean isCardMessage(int type) {
		return type == MUC_CARD || type == CONTACT_CARD || type == SUBSCRIBE_CARD || type == USER_CARD;
	}
	
	/**
	 * Returns the coarse label, as if fineGrained were false.
	 */
	public static String getTypeDesc(int type ,Context context) {
		return getTypeDesc(type, false, context);
	}
	
	@SuppressWarnings( "deprecation" )
    public static String getTypeDesc(int type, boolean fineGrained,Context context) {
		// Stays empty for any code that no branch handles, such as PLAIN_TEXT, SYSTEM_MSG or
		// UNKNOWN. Callers therefore get "" rather than null. For such codes the Context is never
		// read.
		String desc = "";
		if (isBurnMessage(type)) {
			if (fineGrained) {
				if (type == BURN_TEXT) {
					desc =  context.getString(R.string.burn_mode_text);
				} else if (type == BURN_IMAGE) {
					desc =  context.getString(R.string.burn_mode_image);
				} else if (type == BURN_AUDIO) {
					desc =  context.getString(R.string.burn_mode_audio);
				} else if (type == BURN_VIDEO) {
					desc =  context.getString(R.string.burn_mode_video);
				}
			} else {
				desc =  context.getString(R.string.burn_mode_message);
			}
		} else if (type == SMILEY) {
			desc = context.getString(R.string.smiley_default_description);
		} else if (type == LOCATION) {
			desc = context.getString(R.string.thread_message_type_location);
		} else if (isOpenApplication(type) || isOpenApplication2(type)) {
			desc = context.getString(R.string.thread_message_type_miworld);
		} else if (isAudio(type)) {
			desc = context.getString(R.string.thread_message_type_audio);
		} else if (isVideo(type)) {
			desc = context.getString(R.string.thread_message_type_video);
		} else if (isOfflineFile(type)) {
			desc = context.getString(R.string.thread_message_offline_file);
		} else if (isImage(type)) {
			// Only IMAGE_GIF and GRAFFITI_IMAGE have their own fine-grained labels. SINA_GIF with
			// fineGrained true still falls through to the generic image label, because the checks
			// compare exact codes.
			if (fineGrained) {
				if (type == IMAGE_GIF) {
					desc = context.getString(R.string.thread_message_type_gif);
					// Returning early skips the generic image assignment below, which would
					// otherwise overwrite the specific label.
					return desc;
				} else if (type == GRAFFITI_IMAGE) {
					desc = context.getString(R.string.thread_message_type_hand_write_graffiti);
					return desc;
				}
			}
			desc = context.getString(R.string.thread_message_type_img);
		} else if (isRemind(type)) {
			// The plain REMIND code (20) has no fine-grained label and always gets the general
			// reminder text.
			if (fineGrained) {
				if (type == REMIND_TEXT) {
					desc =  context.getString(R.string.thread_message_type_reminder_text);
					return desc;
				} else if (type == REMIND_AUDIO) {
					desc = context.getString(R.string.thread_message_type_reminder_audio);
					return desc;
				}
			}
			desc = context.getString(R.string.thread_message_type_reminder);
		} else if (isCardMessage(type)) {
			// All four card codes have fine-grained labels, so the generic card label is reached
			// only when fineGrained is false.
			if (fineGrained) {
				if (type == USER_CARD) {
					desc =  context.getString(R.string.thread_message_type_user_card);
					return desc;
				} else if (type == CONTACT_CARD) {
					desc =  context.getString(R.string.thread_message_type_contact_card);
					return desc;
				} else if (type == SUBSCRIBE_CARD) {
					desc =  context.getString(R.string.thread_message_type_sub_card);
					return desc;
				} else if(type == MUC_CARD) {
					desc = context.getString(R.string.thread_message_type_muc_card);
					return desc;
				}
			}
			desc =  context.getString(R.string.thread_message_card);
		} else if (RED_PACKET == type){
			desc = context.getString(R.string.thread_message_type_red_packet);
		}
		
		return desc;
	}

}
