/*
 * Decides whether an account or id belongs to one of the fixed customer-service robots, and maps
 * those ids to avatar, welcome-message and display-name resources. A static initializer fills
 * SERVICE_IDS and TALKABLE_IDS once, when the class loads. Methods that take an account first
 * reduce it to its local part with JIDUtils.getSmtpLocalPart; methods that take a uuid test it as
 * given. getAvatar, getWelcomeMessageId and getDisplayNameId throw IllegalArgumentException for a
 * non-service id, and setCustomerServiceImage throws the same way because it goes through
 * getAvatar.
 */
package com.xiaomi.channel.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.common.imagecache.ImageWorker;

import java.util.HashSet;
import java.util.Set;

public abstract class MiliaoCustomerService {
	public static final String ROBOT_ID_SECRETARY = "114";
	public static final String ROBOT_ID_RECOMMEND_ASSISTANT = "115";
	public static final String ROBOT_ID_SINA = "200";
	public static final String ROBOT_ID_SIXIN = "500";
	public static final String ROBOT_ID_PPL = "501";
	public static final String ROBOT_ID_SINA_SIXIN = "502";
	public static final String ROBOT_ID_ARCHIVE = "503";
	public static final String ROBOT_ID_VIP = "504";
	/**
	 * The welfare-helper and red-pack ids are not added to either set below, so every set-based
	 * check here returns false for them.
	 */
	public static final String ROBOT_ID_WELFARE_HELPER = "800680";
	public static final String ROBOT_ID_RED_PACK = "800894";
	
	private static final Set<String> SERVICE_IDS = new HashSet<String>();
	/**
	 * A subset of SERVICE_IDS holding only the secretary and sina ids; isTalkable reads it.
	 */
	private static final Set<String> TALKABLE_IDS = new HashSet<String>();
	
	static {
		SERVICE_IDS.add(ROBOT_ID_SECRETARY);
		SERVICE_IDS.add(ROBOT_ID_SINA);
		SERVICE_IDS.add(ROBOT_ID_SIXIN);
		SERVICE_IDS.add(ROBOT_ID_PPL);
		SERVICE_IDS.add(ROBOT_ID_SINA_SIXIN);
		SERVICE_IDS.add(ROBOT_ID_RECOMMEND_ASSISTANT);
		SERVICE_IDS.add(ROBOT_ID_ARCHIVE);
		SERVICE_IDS.add(ROBOT_ID_VIP);
		
		TALKABLE_IDS.add(ROBOT_ID_SECRETARY);
		TALKABLE_IDS.add(ROBOT_ID_SINA);
	}
	
	public static boolean isMiliaoCustomerServiceWithUUID(String uuid) {
		return SERVICE_IDS.contains(uuid);
	}
	
	public static String getCustomerServiceAccount(String uuid) {
		// A non-service id gives an empty string rather than null, so callers can test it with
		// isEmpty.
		return SERVICE_IDS.contains(uuid) ? JIDUtils.getFullSmtpName(uuid) : "";
	}
	
	/**
	 * 
	 * @param account can be with "@domain" and "/resource"
	 */
	public static boolean isMiliaoCustomerService(String account) {
		// Stripping "@domain" and "/resource" lets "114@host/res" match the bare id "114".
		String uuid = JIDUtils.getSmtpLocalPart(account);
		return SERVICE_IDS.contains(uuid);
	}
    
  /** Whether the account is the ppl (voice bottle) robot, whose messages are voice. */
  public static boolean isVoiceCustomerService(String account) {
      String uuid = JIDUtils.getSmtpLocalPart(account);
      return ROBOT_ID_PPL.equalsIgnoreCase(uuid);
  }

  public static boolean isTalkable(String account) {
      String uuid = JIDUtils.getSmtpLocalPart(account);
      return TALKABLE_IDS.contains(uuid);
  }
	
	public static boolean isReservableCustomerService(String uuid) {
		// uuid must not be null, because equalsIgnoreCase is called on it. Every service id except
		// the secretary qualifies: "115" gives true, "114" gives false.
		return !uuid.equalsIgnoreCase(ROBOT_ID_SECRETARY) && SERVICE_IDS.contains(uuid);
	}
	
	public static boolean isSecretary(String account) {
	    String uuid = JIDUtils.getSmtpLocalPart(account);
	    return ROBOT_ID_SECRETARY.equalsIgnoreCase(uuid);
	}

  public static boolean isRecommend(String account) {
    String uuid = JIDUtils.getSmtpLocalPart(account);
    return ROBOT_ID_RECOMMEND_ASSISTANT.equalsIgnoreCase(uuid);
  }
	
	public static int getAvatar(String uuid) {
		// The check strips any domain and resource, but the comparisons below test the whole
		// string, so "504@host" passes the check and then falls through to the secretary icon.
		if (!isMiliaoCustomerService(uuid)) { throw new IllegalArgumentException(
				"invalid customer service id: " + uuid); }
		// Secretary, sina, recommend, archive and vip each have their own icon. The remaining
		// service ids, "500", "501" and "502", reach the final branch and get the secretary icon.
		return uuid.equalsIgnoreCase(ROBOT_ID_SECRETARY) ? R.drawable.friend_list_icon_secretary
				: uuid.equalsIgnoreCase(ROBOT_ID_SINA) ? R.drawable.face_sina : uuid.equalsIgnoreCase(ROBOT_ID_RECOMMEND_ASSISTANT)
           ? R.drawable.friend_list_icon_recommend : uuid.equalsIgnoreCase(ROBOT_ID_ARCHIVE) ? R.drawable.all_avatar_disturb
           : uuid.equalsIgnoreCase(ROBOT_ID_VIP) ? R.drawable.all_avatar_service : R.drawable.friend_list_icon_secretary;
	}
	
	public static void setCustomerServiceImage(ImageView image, String uuid, ImageWorker iw) {
		// Always asks for rounded corners.
		setCustomerServiceImage(image, uuid, true);
	}
	
  public static void setCustomerServiceImage(ImageView image, String uuid, boolean isRoundCorner) {
    // The cast assumes the resource getAvatar returns decodes to a BitmapDrawable.
    Bitmap bm = ((BitmapDrawable) image.getResources().getDrawable(getAvatar(uuid))).getBitmap();
    if (isRoundCorner) {
      bm = ImageUtil.getRoundedCornerBitmap(bm, bm.getWidth());
    }
    image.setImageBitmap(bm);
  }

	public static int getWelcomeMessageId(String uuid) {
		if (!isMiliaoCustomerService(uuid)) { throw new IllegalArgumentException(
				"invalid customer service id: " + uuid); }
		// Only the secretary and sina have their own text; every other service id gets the
		// secretary welcome.
		return uuid.equalsIgnoreCase(ROBOT_ID_SECRETARY) ? R.string.welcome_message_xiaomi_secretary
				: uuid.equalsIgnoreCase(ROBOT_ID_SINA) ? R.string.welcome_message_sina
						: R.string.welcome_message_xiaomi_secretary;
	}

	public static int getDisplayNameId(String uuid) {
		if (!isMiliaoCustomerService(uuid)) { throw new IllegalArgumentException(
				"invalid customer service id: " + uuid); }
		// Any service id other than the secretary or sina is shown under the news name.
		return uuid.equalsIgnoreCase(ROBOT_ID_SECRETARY) ? R.string.miliao_secretary_name : 
		    (uuid.equalsIgnoreCase(ROBOT_ID_SINA) ? R.string.miliao_sina : R.string.miliao_news);
	}
}
