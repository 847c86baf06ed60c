/*
 * Supplies the news feed for one channel and tab to the shared data-source base class. Remote
 * pages come from a channel-feed proxy for the "首页" tab or from a Retrofit video feed for the "视频"
 * tab. Each item is stamped with time, channel and position, and items lacking both data and doc
 * id fail validation. Lists are cached in a database keyed by channel plus a suffix derived from
 * the tab.
 */
package com.xiaomi.mirec.info_stream;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.model.NormalNewsItems;
import com.xiaomi.mirec.net.OpenServiceProxy;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.O2OSessionStatProxy;
import com.xiaomi.mirec.utils.StringUtil;
import com.xiaomi.mirec.utils.UriUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

public class NewsDateSource extends BaseDataSource<NormalNewsItem, NormalNewsItems> {
    /**
     * When true, remote requests send an empty session string instead of the session stats JSON;
     * setDebug sets it.
     */
    protected boolean debug = false;

    public NewsDateSource(String channel, String tab) {
        super(channel, tab);
    }

    @Override
    protected void persistData(List<NormalNewsItem> list, String channel) {
        // Deleting before saving makes the stored rows for this channel and tab suffix a
        // replacement of the old list rather than a merge.
        NormalNewsItemDbHelper.deleteAllByChannel(channel, NormalNewsItemDbHelper.getChannelSuffixByTab(this.fromTab));
        NormalNewsItemDbHelper.saveNormalNewsItemList(list, NormalNewsItemDbHelper.getChannelSuffixByTab(this.fromTab));
    }

    @Override
    protected void modifyItem(NormalNewsItem normalNewsItem, long time, String channel, int position) {
        if (normalNewsItem.getAuthor_name() != null) {
            normalNewsItem.setAuthor_name(normalNewsItem.getAuthor_name().trim());
        }
        normalNewsItem.setTime(time);
        normalNewsItem.setChannel(channel);
        normalNewsItem.setPosition(position);
        // Items without an eid leave the saved one untouched; a non-empty eid that differs from
        // the saved value overwrites it.
        if (!TextUtils.isEmpty(normalNewsItem.getEid())) {
            String savedEid = CommonPref.getEid();
            String itemEid = normalNewsItem.getEid();
            if (!savedEid.equals(itemEid)) {
                CommonPref.setEid(itemEid);
            }
        }
    }

    @Override
    protected boolean checkValid(NormalNewsItem normalNewsItem) {
        // Returns false only when both data and doc id are null.
        return normalNewsItem.getData() != null || normalNewsItem.getDocId() != null;
    }

    @Override
    protected Observable<NewsModeBase<List<NormalNewsItems>>> getRemoteRequestObservable(boolean refresh, boolean withSession, String channel, boolean loadMore) {
        String sessionJson;
        if (!this.debug && withSession) {
            sessionJson = O2OSessionStatProxy.getInstance().getSessionJson();
        } else {
            sessionJson = "";
        }
        boolean equals = "首页".equals(this.fromTab);
        // Direction stays 0 for a refresh or first load and becomes -1 for load-more, e.g.
        // loadMore=true on the home tab sends -1.
        int direction = 0;
        if (equals) {
            if (loadMore) {
                direction = -1;
            }
            return OpenServiceProxy.getChanelFeeds(refresh, direction, sessionJson, channel);
        }
        if (!"视频".equals(this.fromTab)) {
            return null;
        }
        // The video feed uses the same paging rule: 0 when not loading more, -1 when loading more.
        return RetrofitServiceFactory.getCommonService().requestVideoFeed(!loadMore ? 0 : -1, StringUtil.getParametersForRecommend(), channel, sessionJson).map(response -> {
            // Keep the request url without the session and parameter queries
            String url = UriUtil.removeQueryByKey(Uri.parse(UriUtil.removeQueryByKey(Uri.parse(response.raw().request().url()
                    .toString()), "session_actions").toString()), "parameters").toString();
            NewsModeBase base = response.body();
            // A null body becomes an IOException carrying the HTTP code, which map turns into an
            // error on the stream.
            if (base == null) {
                throw new IOException("Video feed request failed with HTTP " + response.code());
            }
            base.setUrl(url);
            return base;
        });
    }

    @Override
    protected List<NormalNewsItem> getDataFromLocalByChannel(String channel) {
        return NormalNewsItemDbHelper.getAllItemsByChannel(channel, NormalNewsItemDbHelper.getChannelSuffixByTab(this.fromTab));
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
