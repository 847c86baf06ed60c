/*
 * Declares the presenter and view sides of label loading. The presenter pulls labels by feed id,
 * optionally with a zone id, plus type data and followed-zone data. The view receives each result
 * list, or a failure callback for followed tags.
 */
package com.xiaomi.channel.releasepost.contact;

import com.mi.live.data.repository.model.FeedLabel;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

import java.util.List;

public class LabelContact {
    public interface presenter {
        void pullData(long feedId);

        void pullData(long feedId, int zoneId);

        void pullTypeData(long clientId, boolean hasLoaded);

        void pullFollowTypeData(long zoneId);
    }

    public interface view {
        void notifyDataChange(List<FeedLabel> list);

        void notifyTypeDataChange(List<NotifyInfoModel> list);

        void notifyFocusDataChange(List<MixTagInfo> list);

        void notifyFocusDataChangeFail();

        void notifyBoardDataChange(List<MixTagInfo> list);
    }
}
