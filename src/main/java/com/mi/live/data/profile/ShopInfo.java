/*
 * Converts a protobuf business record into display strings, prefixing hours and intro with
 * localized labels from app resources. Null or empty text fields become empty strings, and
 * servicePhones stays an empty array when no phones are listed.
 */
package com.mi.live.data.profile;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.mi.live.data.R;
import com.evteria.live.proto.User.BusinessUserInfo;

import java.io.Serializable;

//商家信息
public class ShopInfo implements Serializable {
    public String address;
    public String businessHours;
    public String intro;
    public String[] servicePhones = new String[0];

    public ShopInfo(BusinessUserInfo info) {
        address = TextUtils.isEmpty(info.getAddress()) ? "" : info.getAddress();
        // The label is prepended only when hours exist, e.g. hours 9-18 become the shop_open_time
        // string followed by 9-18.
        businessHours = TextUtils.isEmpty(info.getBusinessHours()) ? "" : GlobalData.app().getResources().getString(R.string.shop_open_time) + info.getBusinessHours();
        intro = TextUtils.isEmpty(info.getIntro()) ? "" : GlobalData.app().getResources().getString(R.string.shop_intro) + info.getIntro();
        if (info.getServicePhoneList().size() > 0) {
            servicePhones = new String[info.getServicePhoneList().size()];
            for (int i = 0; i < servicePhones.length; i++) {
                servicePhones[i] = info.getServicePhoneList().get(i);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only the address appears in the output.
        builder.append("[").append("mAddress == " + address).append("]");
        return builder.toString();
    }
}
