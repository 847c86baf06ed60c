/*
 * Maps an int verification type (0 to 4, as declared below) to yes/no checks and to Android
 * drawable and string resource ids, returning 0 when a type has no resource.
 */
package com.xiaomi.channel.common.utils;

import com.xiaomi.channel.common.R;

public class VerificationUtils {
	public static final int VT_NOT_VERIFIED = 0; /** 0 : 没认证*/
    public static final int VT_CORP_VERIFIED = 1; /** 1 : 企业/品牌认证 */
    public static final int VT_PERSON_VERIFIED = 2; /** 2 : 名人认证*/
    public static final int VT_VIP_VERIFIED = 3; /** 3 : 官微认证*/
    public static final int VT_UNION_VERIFIED = 4; /** 4 : 星系认证*/

    /**
     * True only for types 1, 3 and 4, so a person-verified type 2 passes isVerified but not this
     * check.
     */
    public static boolean isConversationVerified(int verifiedType){
        return verifiedType == VT_CORP_VERIFIED || verifiedType == VT_VIP_VERIFIED || verifiedType == VT_UNION_VERIFIED;
    }

    public static boolean isVerified(int verifiedType) {
        return verifiedType == VT_CORP_VERIFIED || verifiedType == VT_PERSON_VERIFIED || verifiedType == VT_VIP_VERIFIED || verifiedType == VT_UNION_VERIFIED;
    }
    
    /**
     * Returns 0 for every type, as getBigIconResource also does, so no type gets an icon.
     */
    public static int getIconResource(int verifiedType) {
        return 0;
    }
    
    public static int getBigIconResource(int verifiedType) {
        return 0;
    }
    
    /**
     * Types 1 to 3 share color_corners_bg_31 and type 4 uses color_corners_bg_32, while 0,
     * negative or unknown types fall through the empty default to 0, which is never a valid
     * Android resource id.
     */
    public static int getBgResource(int verifiedType) {
        switch(verifiedType) {
        case VT_CORP_VERIFIED:
            return R.drawable.color_corners_bg_31;
        case VT_PERSON_VERIFIED:
            return R.drawable.color_corners_bg_31;
        case VT_VIP_VERIFIED:
            return R.drawable.color_corners_bg_31;
        case VT_UNION_VERIFIED:
            return R.drawable.color_corners_bg_32;
        default:
        }
        return 0;
    }
    
    /**
     * Splits types the same way as getBgResource: 1 to 3 give conversation_tag_vip, 4 gives
     * conversation_tag_union, and anything else gives 0.
     */
    public static int getTextResource(int verifiedType) {
        switch(verifiedType) {
        case VT_CORP_VERIFIED:
            return R.string.conversation_tag_vip;
        case VT_PERSON_VERIFIED:
            return R.string.conversation_tag_vip;
        case VT_VIP_VERIFIED:
            return R.string.conversation_tag_vip;
        case VT_UNION_VERIFIED:
            return R.string.conversation_tag_union;
        default:
        }
        
        return 0;
    }
}
