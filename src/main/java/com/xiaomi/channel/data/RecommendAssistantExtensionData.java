/*
 * Parses a recommendation-card XML extension into a header (title, background image, showMore
 * flag) and a list of RecommendCardItem. It also maps the card type to drawable, color and string
 * resource ids. The constructor finds the rec_card child, reads its attributes, then walks its
 * children: muc_card, u_card and robot_card each become an item, and any other element is skipped.
 * Only the first child decides the type that the resource getters and the isXxxCard checks use.
 * Parse errors are logged, and fields set before the error keep their values. The raw input is
 * kept so toExtensionString returns it unchanged.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.provider.CommonPacketExtensionProvider;
import com.xiaomi.channel.common.utils.JIDUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class RecommendAssistantExtensionData extends ExtensionData {
	private final static String EXTENSION_ELEMENT_REC_CARD = "rec_card";
	private final static String EXTENSION_ENEMENT_ROBOT_CARD = "robot_card";
	private final static String EXTENSION_ELEMENT_MUC_CARD = "muc_card";
	private final static String EXTENSION_ELEMENT_USER_CARD = "u_card";
	private final static String EXTENSION_ATTRIBUTE_TYPE = "type";
	private final static String EXTENSION_ATTRIBUTE_JID = "jid";
	private final static String EXTENSION_ATTRIBUTE_ICON = "icon";
	private final static String EXTENSION_ATTRIBUTE_NAME = "name";
	private final static String EXTENSION_ATTRIBUTE_ORG = "org";
	private final static String EXTENSION_ATTRIBUTE_SEX = "sex";
	private final static String EXTENSION_ATTRIBUTE_CODE = "code";
	private final static String EXTENSION_ATTRIBUTE_REASON = "reason";
	private final static String EXTENSION_ATTRIBUTE_TITLE = "title";
	private final static String EXTENSION_ATTRIBUTE_LAST_MSG = "lastMsg";
	private final static String EXTENSION_ATTRIBUTE_BACKGROUND = "background";
	private final static String EXTENSION_ATTRIBUTE_SHOW_MORE = "showMore";

	private final static String SHOW_MORE_VALUE_SHOW = "1";
	private final static String CARD_TYPE_USER = "user";
	private final static String CARD_TYPE_MUC = "muc";
	private final static String CARD_TYPE_ROBOT = "vip";
	private final static String CARD_TYPE_UNKNOW = "unknow";


	/**
	 * The four resource maps are keyed by the card-type string. When parsing never reaches
	 * rec_card, type stays null and every lookup returns null.
	 */
	private final static Map<String, Integer> recBackground = 
		new HashMap<String, Integer>(){
			{
				put(CARD_TYPE_MUC, R.drawable.dialogue_pop_upper_half_group_bg);
				put(CARD_TYPE_USER, R.drawable.dialogue_pop_upper_half_ren_bg); 
				put(CARD_TYPE_ROBOT, R.drawable.dialogue_pop_upper_half_rss_bg); 
				put(CARD_TYPE_UNKNOW, R.drawable.dialogue_pop_upper_half_bg);
			}
		};
	private final static Map<String, Integer> recIcon = 
		new HashMap<String, Integer>() {
			{
				put(CARD_TYPE_MUC, R.drawable.mini_icon_group);
				put(CARD_TYPE_USER, R.drawable.mini_icon_card); 
				put(CARD_TYPE_ROBOT, R.drawable.mini_icon_rss); 
				// The unknown type maps to 0 rather than to a drawable, so getIcon gives 0, not
				// null, for it.
				put(CARD_TYPE_UNKNOW, 0);
			}
		};
	private final static Map<String, Integer> recColor =
		new HashMap<String, Integer>() {
			{
				put(CARD_TYPE_MUC, R.color.class_P);
				put(CARD_TYPE_USER, R.color.class_L); 
				put(CARD_TYPE_ROBOT, R.color.class_M); 
				put(CARD_TYPE_UNKNOW, R.color.class_C);
			}
		};
	private final static Map<String, Integer> recTip =
		new HashMap<String, Integer>() {
			{
				put(CARD_TYPE_MUC, R.string.recommend_assistent_thread_tip_muc);
				put(CARD_TYPE_USER, R.string.recommend_assistent_thread_tip_user); 
				put(CARD_TYPE_ROBOT, R.string.recommend_assistent_thread_tip_vip); 
				put(CARD_TYPE_UNKNOW, R.string.recommend_assistent_thread_tip);
			}
		};
	/**
	 * Inner class whose fields are filled directly by the outer constructor; it has no setters.
	 */
	public class RecommendCardItem {
		public static final int MUC_JOIN_TYPE_VERIFY_EMAIL = 0 ;// 回答校园邮箱认证问题
		public static final int MUC_JOIN_TYPE_INPUT_REASON = 1 ; // 可以直接申请加入，需要输入申请理由
		public static final int MUC_JOIN_TYPE_DIRECT = 2 ; // 可以直接申请加入，不需要输入申请理由
		public static final int MUC_JOIN_TYPE_CAN_NOT_JOIN = 3 ; // 该群成员个数已满员，不能加入。
		/**
		 * Item type codes set by the parser. Unmatched elements are dropped, so every stored item
		 * holds one of these three.
		 */
		private static final int ITEM_TYPE_MUC_CARD = 1;
		private static final int ITEM_TYPE_USER_CARD = 2;
		private static final int ITEM_TYPE_ROBOT_CARD = 3;

		private String account;
		private String icon;
		private String name;
		private String org;
		private String sex;
		private String code;
		private String recommendReason;
		private String description;
		private int groupCategory;
		private String groupType;
		private String groupVerifyingEmailDomains;
		
		private String groupVerifiedEmailDomain;
		private SubscribeExtensionData subExtData;
		private int type;
		
		
		
		public SubscribeExtensionData getSubscribeExtensionData() {
		    return subExtData;
		}

		public int getType() {
			return type;
		}

		public String getAccount() {
			return account;
		}
		
		public String getUUID() {
	        return JIDUtils.getSmtpLocalPart(account);
	    }

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getOrg() {
			return org;
		}

		public String getSex() {
			return sex;
		}

		public String getRecommendReason() {
			return recommendReason;
		}

		public String getCode() {
			return code;
		}

		public boolean isMucCardItem() {
			return type == ITEM_TYPE_MUC_CARD;
		}

		public boolean isUserCardItem() {
			return type == ITEM_TYPE_USER_CARD;
		}
		
		public boolean isRobotCardItem() {
			return type == ITEM_TYPE_ROBOT_CARD;
		}
	
		
		public String getDescription(){
			return description;
		}
		
		public int joinType(){
			return 0;
		}

		public String getGroupVerifyingEmailDomains() {
			return groupVerifyingEmailDomains;
		}
		
	}

	private String title;
	private String background;
	private String type;
	private String showMore;
	private List<RecommendCardItem> items;
	/**
	 * Set only when the first child is a muc_card, otherwise it stays 0.
	 */
	private int mucCategory;
	

	public RecommendAssistantExtensionData(String rawString) {
		MyLog.v("RecommendAssistantExtensionData ext="+rawString);
		this.mExtensionString = rawString;

		// Empty input keeps the raw string but parses nothing: items stays null and getItemCount
		// gives 0.
		if (TextUtils.isEmpty(rawString)) {
			return;
		}
		try {
			CommonPacketExtension ext = CommonPacketExtensionProvider
					.parseExtensionFromXpp(rawString).getChildByName(
							EXTENSION_ELEMENT_REC_CARD);
			if (ext != null) {
				this.title = ext.getAttributeValue(EXTENSION_ATTRIBUTE_TITLE);
				this.background = ext.getAttributeValue(EXTENSION_ATTRIBUTE_BACKGROUND);
				this.showMore = ext.getAttributeValue(EXTENSION_ATTRIBUTE_SHOW_MORE);

				List<CommonPacketExtension> cardExts = ext.getChildrenExt();
				// Once rec_card exists, type defaults to the unknown key, so the resource getters
				// return the generic resources even when there are no children.
				this.type = CARD_TYPE_UNKNOW;
				// A null child list leaves items null, which getItemCount and getItem treat as
				// empty.
				if (cardExts == null) {
					return;
				}
				items = new ArrayList<RecommendCardItem>();

				for (int i = 0; i < cardExts.size(); i++) {
					CommonPacketExtension cardExt = cardExts.get(i);
					RecommendCardItem tmpItem = new RecommendCardItem();
					tmpItem.account = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_JID);
					tmpItem.icon = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_ICON);
					tmpItem.name = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_NAME);
					tmpItem.org = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_ORG);
					tmpItem.sex = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_SEX);
					tmpItem.recommendReason = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_REASON);
					tmpItem.code = cardExt
							.getAttributeValue(EXTENSION_ATTRIBUTE_CODE);

					// A missing or non-numeric category becomes -1, e.g. "7" gives 7 while "abc"
					// or an absent attribute gives -1.
					String groupCategoryStr = cardExt.getAttributeValue("GroupCategory");
					if (!TextUtils.isEmpty(groupCategoryStr)) {
						try {
							tmpItem.groupCategory = Integer.parseInt(groupCategoryStr);
						} catch (Exception e) {
							tmpItem.groupCategory = -1;
							MyLog.e("error when parse group category...", e);
						}
					} else {
						tmpItem.groupCategory = -1;
					}
					tmpItem.groupType = cardExt.getAttributeValue("GroupType");
					tmpItem.description = cardExt.getAttributeValue("Description");
					tmpItem.groupVerifiedEmailDomain = cardExt
							.getAttributeValue("GroupVerifiedEmailDomain");
					
					tmpItem.groupVerifyingEmailDomains = cardExt.getAttributeValue("GroupVerifyingEmailDomains");

					if (EXTENSION_ELEMENT_MUC_CARD.equals(cardExt
							.getElementName())) {
						tmpItem.type = RecommendCardItem.ITEM_TYPE_MUC_CARD;
						// Only index 0 sets the header type. Children u_card then muc_card give
						// type "user" and leave mucCategory at 0, even though a group item exists.
						if (i == 0) {
							this.type = CARD_TYPE_MUC;
							this.mucCategory = tmpItem.groupCategory;
						}

					} else if (EXTENSION_ELEMENT_USER_CARD.equals(cardExt
							.getElementName())) {
						tmpItem.type = RecommendCardItem.ITEM_TYPE_USER_CARD;
						if (i == 0) {
							this.type = CARD_TYPE_USER;
						}

					} else if (EXTENSION_ENEMENT_ROBOT_CARD.equals(cardExt
							.getElementName())) {
						tmpItem.type = RecommendCardItem.ITEM_TYPE_ROBOT_CARD;
						// subExtData is built from the lastMsg attribute only when robot_card is
						// the sole child; otherwise it stays null.
						if (cardExts.size() == 1) {
						    tmpItem.subExtData = new SubscribeExtensionData(cardExt.getAttributeValue(EXTENSION_ATTRIBUTE_LAST_MSG));
						}
						if (i == 0) {
							this.type = CARD_TYPE_ROBOT;
						}
					} else {
						// Skipped elements add no item, so item positions can differ from child
						// positions. An unknown first child also leaves the header type unknown.
						continue;
					}
					items.add(tmpItem);
				}
			}
		} catch (XmlPullParserException e) {
			MyLog.e("Wrong extension format!", e);
		} catch (IOException e) {
			MyLog.e("Wrong extension format!", e);
		} catch (Exception e) {
			MyLog.e("Wrong extension format!", e);
		}
	}

	@Override
	public String toExtensionString() {
		return mExtensionString;
	}

	public String getTitle() {
		return title;
	}
	
	public Integer getBackground(){
		return recBackground.get(type);
	}
	
	public Integer getIcon(){
		return recIcon.get(type);
	}

	public String getImage(){
		return background;
	}
	
	public Integer getColor(){
		return recColor.get(type);
	}

	
	public Integer getTip(){
		return recTip.get(type);
	}
	
	public Boolean showMore() {
		// Only the exact value "1" counts; a null or empty attribute gives false.
		return !TextUtils.isEmpty(showMore) && showMore.equals(SHOW_MORE_VALUE_SHOW);
	}

	public int getMucCategory() {
		return mucCategory;
	}
	
	public Boolean isVipCard(){
		return CARD_TYPE_ROBOT.equals(type);
	}

	public Boolean isMucCard(){
		return CARD_TYPE_MUC.equals(type);
	}
	
	public Boolean isUserCard(){
		return CARD_TYPE_USER.equals(type);
	}
	
	public RecommendCardItem getItem(int pos) {
		// Any position outside 0 to count-1, or an empty list, returns null instead of throwing.
		return getItemCount() > 0 && pos >= 0 && pos < getItemCount() ? items.get(pos) : null;
	}
	
	public int getItemCount(){
		return items == null ?  0 : items.size();
	}
	
	public String[] getNames(int size){
		// Clamps to the number of items, e.g. 5 items and size 3 give 3 names, while 2 items and
		// size 3 give 2.
		int actulaSize = getItemCount() > size ? size : getItemCount();
		String result[] = new String[actulaSize];
		for(int i=0; i<actulaSize; i++){
			result[i] = getItem(i).getName();
		}
		return result;
	}

}
