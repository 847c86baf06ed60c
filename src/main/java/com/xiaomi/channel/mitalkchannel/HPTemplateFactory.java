/*
 * Converts paged list responses into the HomePageRsp model. processRsp identifies which of eight
 * response types it received and takes from it the template list, the `param` paging key and the
 * `more` flag. For two of those types it also takes a count. Templates whose UI type fails
 * validation are dropped before each survivor is wrapped in a MiTalkChannelModel. parseItemFromPb
 * maps an item's numeric type to one BaseItem subclass.
 */
package com.xiaomi.channel.mitalkchannel;

import com.base.log.MyLog;
import com.squareup.wire.Message;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.GroupItem;
import com.xiaomi.channel.mitalkchannel.model.HeaderItem;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;
import com.xiaomi.channel.mitalkchannel.model.LineItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelUiType;
import com.xiaomi.channel.mitalkchannel.model.MiniGameItem;
import com.xiaomi.channel.mitalkchannel.model.PPLItem;
import com.xiaomi.channel.mitalkchannel.model.SearchZoneItem;
import com.xiaomi.channel.mitalkchannel.model.TailItem;
import com.xiaomi.channel.mitalkchannel.model.TopicItem;
import com.xiaomi.channel.mitalkchannel.model.UserItem;
import com.xiaomi.channel.proto.MiTalkChannel.GetDayComicsListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetFavoriteComicsListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageAppendListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageSubListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetSubPatchwallRsp;
import com.xiaomi.channel.proto.MiTalkChannel.queryComicsListRsp;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.HPTemplate;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;

public class HPTemplateFactory {

    public final static String TAG = "HPTemplateFactory";

    /**
     * 处理断点续传返回来的数据
     */
    public static HomePageRsp processRsp(Message message) {
        // A null message yields null, not an empty response.
        if (message == null) {
            return null;
        }
        MyLog.infoWithTag(TAG, "processRsp");
        List<HPTemplate> hpTemplateList = null;
        List<MiTalkChannelModel> modelList = new ArrayList<>();
        ByteString nextKey = null;
        boolean hasMore = false;
        // -1 means no count was supplied. Only the append-list response (its data count) and the
        // favorite-comics response (its favorite count) replace it.
        int comicCount = -1;
        // Every branch reads the same three fields; only the count differs. The response classes
        // are distinct, so branch order does not matter.
        if (message instanceof GetHomepageListRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetHomepageListRsp");
            GetHomepageListRsp rsp = (GetHomepageListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
        } else if (message instanceof GetHomepageAppendListRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetHomepageAppendListRsp");
            GetHomepageAppendListRsp rsp = (GetHomepageAppendListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
            comicCount = rsp.getDataCnt();
        } else if (message instanceof GetHomepageSubListRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetHomepageSubListRsp");
            GetHomepageSubListRsp rsp = (GetHomepageSubListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
        } else if (message instanceof GetDayComicsListRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetDayComicsListRsp");
            GetDayComicsListRsp rsp = (GetDayComicsListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
        } else if (message instanceof queryComicsListRsp) {
            MyLog.infoWithTag(TAG, "processRsp queryComicsListRsp");
            queryComicsListRsp rsp = (queryComicsListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
        } else if (message instanceof GetFavoriteComicsListRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetFavoriteComicsListRsp");
            GetFavoriteComicsListRsp rsp = (GetFavoriteComicsListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
            comicCount = rsp.getFavComicsNum();
        } else if (message instanceof GetHPListRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetHPListRsp");
            GetHPListRsp rsp = (GetHPListRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
        } else if (message instanceof GetSubPatchwallRsp) {
            MyLog.infoWithTag(TAG, "processRsp GetSubPatchwallRsp");
            GetSubPatchwallRsp rsp = (GetSubPatchwallRsp) message;
            hpTemplateList = rsp.getHpTemplateList();
            nextKey = rsp.getParam();
            hasMore = rsp.getMore();
        }
        // The message must be one of the eight types above. Otherwise hpTemplateList is still null
        // here and iterating it throws NullPointerException.
        for (HPTemplate hpTemplate : hpTemplateList) {
            // Templates with an invalid UI type are logged and skipped, so modelList can be
            // shorter than the template list. Surviving templates keep their order.
            if (MiTalkChannelUiType.isUiTypeValid(hpTemplate.getTpUi())) {
                modelList.add(new MiTalkChannelModel(hpTemplate));
            } else {
                MyLog.warnWithTag(TAG, " processRsp TpUi: " + hpTemplate.getTpUi());
            }
        }

        MyLog.infoWithTag(TAG, " processRsp size: " + modelList.size());
        // nextKey and hasMore are passed through unchanged from the response, and both keep their
        // initial values only if no branch matched.
        return new HomePageRsp(modelList, nextKey, hasMore, comicCount);
    }
    /**
     * hpItem must be non-null. Item type 6 gives a UserItem, 2 a FeedItem and so on. Any type with
     * no case, such as 0 or 1, returns null, so callers must handle a null item.
     */
    public static BaseItem parseItemFromPb(HPItem hpItem) {
        BaseItem baseItem = null;
        switch (hpItem.getItemType()) {
            case 6: {
                baseItem = new UserItem(hpItem);
            }
            break;
            case 7: {
                baseItem = new SearchZoneItem(hpItem);
            }
            break;
            case 3: {
                baseItem = new ImageItem(hpItem);
            }
            break;
            case 2: {
                baseItem = new FeedItem(hpItem);
            }
            break;
            case 8: {
                baseItem = new TailItem(hpItem);
            }
            break;
            case 5: {
                baseItem = new LineItem(hpItem);
            }
            break;
            case 4: {
                baseItem = new HeaderItem(hpItem);
            }
            break;
            case 9: {
                baseItem = new TopicItem(hpItem);

            }
            break;
            case 10: {
                baseItem = new PPLItem(hpItem);
            }
            break;
            case 11: {
                baseItem = new MiniGameItem(hpItem);
            }
            break;
            case 12: {
                baseItem = new GroupItem(hpItem);
            }
        }
        return baseItem;
    }

}
