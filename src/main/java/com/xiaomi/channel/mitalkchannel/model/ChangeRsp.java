/*
 * Turns an exchange-list reply into feed items. Each HPItem goes through
 * HPTemplateFactory.parseItemFromPb, and items that come back null are dropped. The reply's param
 * bytes are kept as they arrived, for the caller to read.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.xiaomi.channel.mitalkchannel.HPTemplateFactory;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPExchangeListRsp;
import com.xiaomi.channel.proto.Template.HPItem;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;

public class ChangeRsp {
    private List<BaseItem> itemList;
    private ByteString param;

    public ChangeRsp() {

    }

    public ChangeRsp(GetHPExchangeListRsp proto) {
        // With an empty reply list, itemList stays null rather than empty. If every item parses to
        // null, the result is an empty list.
        if (proto.getHpItemList().size() > 0 ) {
            this.itemList = new ArrayList<>();
            for (HPItem hpItem : proto.getHpItemList()) {
                BaseItem baseItem = HPTemplateFactory.parseItemFromPb(hpItem);
                if (baseItem != null) {
                    itemList.add(baseItem);
                }
            }
        }
        this.param = proto.getParam();
    }

    public List<BaseItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<BaseItem> itemList) {
        this.itemList = itemList;
    }

    public ByteString getParam() {
        return param;
    }

    public void setParam(ByteString param) {
        this.param = param;
    }
}
