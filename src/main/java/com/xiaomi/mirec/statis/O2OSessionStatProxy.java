/*
 * Keeps per-session recommendation interaction records in memory, keyed by trace id, and turns
 * them into one JSON upload. Expose and click events create the session for a trace id if it is
 * absent, and add or update a page action for the stock id. Start, pause, complete, like and
 * dislike events only change an action that already exists, so for any stock they must follow an
 * expose or click. getSessionJson takes a snapshot of every stored session, wraps it with app and
 * user fields, and empties the cache. All callers share the one instance held by Wrapper.
 */
package com.xiaomi.mirec.statis;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.xiaomi.mirec.statis.listener.IO2OSessionStatListener;
import com.xiaomi.mirec.statis.model.FeedBackModel;
import com.xiaomi.mirec.statis.model.O2OExposureParam;
import com.xiaomi.mirec.statis.model.O2OSessionBean;
import com.xiaomi.mirec.statis.model.O2OSessionParam;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.statis.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class O2OSessionStatProxy implements IO2OSessionStatListener {

    public static final String TAG = "O2OSessionStatProxy";

    /**
     * LruCache counts each entry as one by default, so at most three trace ids are held at once.
     * Adding a fourth evicts the least recently used session together with its unsent actions.
     * Each get or put also marks that trace id as recently used.
     */
    private LruCache<String, O2OSessionParam> mMultiActionsMap = new LruCache<>(3);

    /**
     * The instance is created when Wrapper is first initialized, and Java initializes a class only
     * once, so every call returns the same object.
     */
    public static O2OSessionStatProxy getInstance() {
        return Wrapper.proxy;
    }

    @Override
    public void onPause(String traceId, String stockId) {
        if (stockId == null || traceId == null) {
            return;
        }
        // A trace id that no expose or click has stored, or whose session was evicted or already
        // sent, ends the call with nothing recorded.
        O2OSessionParam sessionParam = mMultiActionsMap.get(traceId);
        if (sessionParam == null) {
            return;
        }
        for (O2OSessionParam.PageActionsBean pageActionsBean : sessionParam.getPage_actions()) {
            // Only the first action with a matching stock id is updated; the scan stops there.
            if (pageActionsBean != null && pageActionsBean.getStock_id() != null && pageActionsBean.getStock_id().equals(stockId)) {
                long stopTime = System.currentTimeMillis();
                // Viewing time accumulates, so several start and pause pairs add up; a pause
                // without a prior start adds nothing.
                if (pageActionsBean.getStartTime() > 0) {
                    // For example, a start at 1000 and a pause at 4000 add 3000 ms. A later start
                    // at 10000 and a pause at 12000 add 2000 more, so v_d is 5000.
                    pageActionsBean.setV_d(pageActionsBean.getV_d() + (stopTime - pageActionsBean.getStartTime()));
                    // Zero marks that no viewing interval is open, which is the value the check
                    // above tests for.
                    pageActionsBean.setStartTime(0L);
                }
                return;
            }
        }
    }

    @Override
    public void onComplete(String traceId, String stockId) {
        // Completion adds elapsed time in the same way as a pause, so a complete that follows a
        // pause without a new start adds nothing.
        onPause(traceId, stockId);
    }

    @Override
    public void onStart(String traceId, String stockId) {
        if (stockId == null || traceId == null) {
            return;
        }
        O2OSessionParam sessionParam = mMultiActionsMap.get(traceId);
        if (sessionParam == null) {
            return;
        }
        for (O2OSessionParam.PageActionsBean pageActionsBean : sessionParam.getPage_actions()) {
            if (pageActionsBean != null && pageActionsBean.getStock_id() != null && pageActionsBean.getStock_id().equals(stockId)) {
                // A second start without a pause between them overwrites the start time, so the
                // earlier open interval is never counted.
                pageActionsBean.setIs_view(1);
                pageActionsBean.setStartTime(System.currentTimeMillis());
                return;
            }
        }
    }



    @Override
    public void onClick(O2OExposureParam exposureParam) {
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OSessionStatProxy onClick :" + exposureParam);
        }
        if (exposureParam == null || exposureParam.getTrace_id() == null) {
            return;
        }
        // onClick and onExpose are the only handlers that create sessions and actions; every other
        // handler needs both to exist.
        O2OSessionParam sessionParam = mMultiActionsMap.get(exposureParam.getTrace_id());
        if (sessionParam == null) {
            // The first event for a trace id creates its session, and path and trace id are taken
            // from that event alone. Later events for the same trace id never change the path.
            O2OSessionParam newSessionParam = new O2OSessionParam();
            newSessionParam.setPath(exposureParam.getPath());
            newSessionParam.setTraceid(exposureParam.getTrace_id());
            O2OSessionParam.PageActionsBean bean = toPageActionsBean(exposureParam);
            bean.setIs_clk(1);
            bean.setC_t(System.currentTimeMillis());
            List<O2OSessionParam.PageActionsBean> page_actions = new ArrayList<>();
            page_actions.add(bean);
            newSessionParam.setPage_actions(page_actions);
            // Storing a new trace id can evict the least recently used session when three are
            // already held.
            mMultiActionsMap.put(exposureParam.getTrace_id(), newSessionParam);
            if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                Log.d("NewsFeedsStatisSDK",
                        "O2OSessionStatProxy onClick mMultiActionsMap.put end : mMultiActionsMap :" + mMultiActionsMap.toString());
            }
        } else {
            boolean isExist = false;
            for (O2OSessionParam.PageActionsBean pageActionsBean : sessionParam.getPage_actions()) {
                // A null stock id in the event never equals a stored one, so each such click
                // appends another action instead of updating one.
                if (pageActionsBean != null && pageActionsBean.getStock_id() != null && pageActionsBean.getStock_id().equals(
                        exposureParam.getStockId())) {
                    isExist = true;
                    // Click flag and time are written only while hasSetClickInfo returns false, so
                    // a repeated click on the same stock leaves the stored click time alone.
                    if (!pageActionsBean.hasSetClickInfo()) {
                        pageActionsBean.setIs_clk(1);
                        pageActionsBean.setC_t(System.currentTimeMillis());
                    }
                    if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                        Log.d("NewsFeedsStatisSDK",
                                "O2OSessionStatProxy onClick mMultiActionsMap.put end : isExist mMultiActionsMap :" + mMultiActionsMap.toString());
                    }
                    break;
                }
            }
            if (!isExist) {
                O2OSessionParam.PageActionsBean bean = toPageActionsBean(exposureParam);
                bean.setIs_clk(1);
                bean.setC_t(System.currentTimeMillis());
                // The action list is changed in place on the stored session; the put below stores
                // that same object again under the same key.
                sessionParam.getPage_actions().add(bean);
                mMultiActionsMap.put(exposureParam.getTrace_id(), sessionParam);
                if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                    Log.d("NewsFeedsStatisSDK",
                            "O2OSessionStatProxy onClick mMultiActionsMap.put end : !isExist mMultiActionsMap :" + mMultiActionsMap.toString());
                }
            }
        }
    }

    @Override
    public void onExpose(O2OExposureParam exposureParam) {
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OSessionStatProxy onExpose :" + exposureParam);
        }
        if (exposureParam == null || exposureParam.getTrace_id() == null) {
            return;
        }
        O2OSessionParam sessionParam = mMultiActionsMap.get(exposureParam.getTrace_id());
        if (sessionParam == null) {
            O2OSessionParam newSessionParam = new O2OSessionParam();
            newSessionParam.setPath(exposureParam.getPath());
            newSessionParam.setTraceid(exposureParam.getTrace_id());
            O2OSessionParam.PageActionsBean bean = toPageActionsBean(exposureParam);
            bean.setE_t(System.currentTimeMillis());
            List<O2OSessionParam.PageActionsBean> page_actions = new ArrayList<>();
            page_actions.add(bean);
            newSessionParam.setPage_actions(page_actions);
            mMultiActionsMap.put(exposureParam.getTrace_id(), newSessionParam);
            if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                Log.d("NewsFeedsStatisSDK",
                        "O2OSessionStatProxy onExpose mMultiActionsMap.put end : mMultiActionsMap :" + mMultiActionsMap.toString());
            }
        } else {
            boolean isExist = false;
            for (O2OSessionParam.PageActionsBean pageActionsBean : sessionParam.getPage_actions()) {
                if (pageActionsBean != null && pageActionsBean.getStock_id() != null && pageActionsBean.getStock_id().equals(
                        exposureParam.getStockId())) {
                    isExist = true;
                    // As with clicks, the exposure time is set only while hasSetExposeInfo returns
                    // false, so repeated exposures keep the stored time.
                    if (!pageActionsBean.hasSetExposeInfo()) {
                        pageActionsBean.setE_t(System.currentTimeMillis());
                    }
                    if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                        Log.d("NewsFeedsStatisSDK",
                                "O2OSessionStatProxy onExpose mMultiActionsMap.put end :isExist mMultiActionsMap :" + mMultiActionsMap.toString());
                    }
                    break;
                }
            }
            if (!isExist) {
                O2OSessionParam.PageActionsBean bean = toPageActionsBean(exposureParam);
                bean.setE_t(System.currentTimeMillis());
                sessionParam.getPage_actions().add(bean);
                mMultiActionsMap.put(exposureParam.getTrace_id(), sessionParam);
                if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                    Log.d("NewsFeedsStatisSDK",
                            "O2OSessionStatProxy onExpose mMultiActionsMap.put end :!isExist mMultiActionsMap :" + mMultiActionsMap.toString());
                }
            }
        }
    }

    /**
     * 喜爱度
     */
    @Override
    public void onLike(String traceId, String stockId, int isLike) {
        O2OSessionParam sessionParam = mMultiActionsMap.get(traceId);
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OSessionStatProxy onLike :" + sessionParam + " ,stockId: " + stockId + ",traceId:" + traceId);
        }
        if (sessionParam == null) {
            return;
        }
        for (O2OSessionParam.PageActionsBean bean : sessionParam.getPage_actions()) {
            // An action without a stock id is skipped, as in the other handlers.
            if (bean != null && stockId != null && bean.getStock_id() != null && bean.getStock_id().equals(stockId)) {
                // isLike is stored as given, with no range check, and the last call for a stock
                // replaces any earlier value.
                bean.setIs_like(isLike);
                if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                    Log.d("NewsFeedsStatisSDK", "O2OSessionStatProxy onLike setIs_like:" + isLike + " ,stockId: " + stockId);
                }
                return;
            }
        }
    }

    @Override
    public void onDislike(String traceId, String stockId, String key, String value) {
        O2OSessionParam sessionParam = mMultiActionsMap.get(traceId);
        if (sessionParam == null) {
            return;
        }
        for (O2OSessionParam.PageActionsBean bean : sessionParam.getPage_actions()) {
            // Unlike onLike, stockId is not null-checked; a null stockId simply matches no action.
            if (bean != null && bean.getStock_id() != null && bean.getStock_id().equals(stockId)) {
                bean.setIs_dislike(1);
                FeedBackModel feedBackModel = bean.getFeedBackModel();
                if (feedBackModel == null) {
                    feedBackModel = new FeedBackModel();
                }
                // key must not be null, because a switch on a null String throws
                // NullPointerException. An unknown key still marks the action as disliked and
                // attaches a feedback model, but adds no feedback.
                switch (key) {
                    case "categories":
                        ArrayList<String> categories = feedBackModel.getCategories();
                        if (categories == null) {
                            categories = new ArrayList<>();
                        }
                        // contains compares with equals, so a value already listed is not added
                        // twice. Repeated dislike calls for the same reason leave one entry.
                        if (!categories.contains(value)) {
                            categories.add(value);
                        }
                        feedBackModel.setCategories(categories);
                        break;
                    case "sub_categories":
                        ArrayList<String> subCategories = feedBackModel.getSub_categories();
                        if (subCategories == null) {
                            subCategories = new ArrayList<>();
                        }
                        if (!subCategories.contains(value)) {
                            subCategories.add(value);
                        }
                        feedBackModel.setSub_categories(subCategories);
                        break;
                    case "keywords":
                        ArrayList<String> keywords = feedBackModel.getKeywords();
                        if (keywords == null) {
                            keywords = new ArrayList<>();
                        }
                        if (!keywords.contains(value)) {
                            keywords.add(value);
                        }
                        feedBackModel.setKeywords(keywords);
                        break;
                    case "item_quality":
                        ArrayList<String> itemQuality = feedBackModel.getItem_quality();
                        if (itemQuality == null) {
                            itemQuality = new ArrayList<>();
                        }
                        if (!itemQuality.contains(value)) {
                            itemQuality.add(value);
                        }
                        feedBackModel.setItem_quality(itemQuality);
                        break;
                    case "source":
                        // source is a single value, so a later call replaces it instead of
                        // appending.
                        feedBackModel.setSource(value);
                        break;
                }
                // The model is set back on the action because it may have been created just above
                // rather than fetched from the action.
                bean.setFeedBackModel(feedBackModel);
                return;
            }
        }

    }

    @Override
    public void onDislike(String traceId, String stockId, Map<String, List<String>> dislike) {

        O2OSessionParam sessionParam = mMultiActionsMap.get(traceId);
        if (sessionParam == null) {
            return;
        }
        for (O2OSessionParam.PageActionsBean bean : sessionParam.getPage_actions()) {
            if (bean != null && bean.getStock_id() != null && bean.getStock_id().equals(stockId)) {
                bean.setIs_dislike(1);
                FeedBackModel feedBackModel = bean.getFeedBackModel();
                if (feedBackModel == null) {
                    feedBackModel = new FeedBackModel();
                }
                // Entries are merged one key at a time into the same model. For example,
                // categories [a, b] on top of a stored [a] yields [a, b].
                for (Map.Entry<String, List<String>> entry : dislike.entrySet()) {
                    String key = entry.getKey();
                    List<String> value = entry.getValue();
                    switch (key) {
                        case "categories":
                            ArrayList<String> categories = feedBackModel.getCategories();
                            if (categories == null) {
                                categories = new ArrayList<>();
                            }
                            for (String str : value) {
                                if (!categories.contains(str)) {
                                    categories.add(str);
                                }
                            }
                            feedBackModel.setCategories(categories);
                            break;
                        case "sub_categories":
                            ArrayList<String> subCategories = feedBackModel.getSub_categories();
                            if (subCategories == null) {
                                subCategories = new ArrayList<>();
                            }
                            for (String str : value) {
                                if (!subCategories.contains(str)) {
                                    subCategories.add(str);
                                }
                            }
                            feedBackModel.setSub_categories(subCategories);
                            break;
                        case "keywords":
                            ArrayList<String> keywords = feedBackModel.getKeywords();
                            if (keywords == null) {
                                keywords = new ArrayList<>();
                            }
                            for (String str : value) {
                                if (!keywords.contains(str)) {
                                    keywords.add(str);
                                }
                            }
                            feedBackModel.setKeywords(keywords);
                            break;
                        case "item_quality":
                            ArrayList<String> itemQuality = feedBackModel.getItem_quality();
                            if (itemQuality == null) {
                                itemQuality = new ArrayList<>();
                            }
                            for (String str : value) {
                                if (!itemQuality.contains(str)) {
                                    itemQuality.add(str);
                                }
                            }
                            feedBackModel.setItem_quality(itemQuality);
                            break;
                    }
                }
                bean.setFeedBackModel(feedBackModel);
                return;
            }
        }
    }

    /**
     * Only item type, stock id and position are copied from the event; callers set the click,
     * exposure and viewing fields afterwards.
     */
    private O2OSessionParam.PageActionsBean toPageActionsBean(O2OExposureParam exposureParam) {
        return new O2OSessionParam.PageActionsBean.Builder()
                .itemType(exposureParam.getItem_type())
                .stockId(exposureParam.getStockId())
                .position(exposureParam.getPosition())
                .builder();
    }

    public List<O2OSessionParam> getO2OSessionParams() {
        // snapshot copies the cache into a new map ordered from least to most recently used. The
        // list built from it can be changed without touching the cache, but it holds the same
        // session objects.
        Map<String, O2OSessionParam> map = mMultiActionsMap.snapshot();
        return new ArrayList<>(map.values());
    }

    public String getSessionJson() {

        List<O2OSessionParam> sessionParams = getO2OSessionParams();
        // An empty cache returns an empty string and leaves nothing to clear.
        if (sessionParams == null || sessionParams.isEmpty()) {
            if (NewsFeedsStatisSDK.getInstance().isDebug()) {
                Log.d("NewsFeedsStatisSDK", "O2OSessionStatProxy getSessionJson :getO2OSessionParams is null");
            }
            return "";
        }
        Iterator<O2OSessionParam> it = sessionParams.iterator();
        while (it.hasNext()) {
            O2OSessionParam param = it.next();
            // Sessions without page actions are left out of the upload. clearRecord below still
            // discards them from the cache.
            if (param.getPage_actions() == null || param.getPage_actions().isEmpty()) {
                it.remove();
            }
        }
        O2OSessionBean bean = new O2OSessionBean();
        bean.setApp("OPEN_REC");
        // TextUtils.isEmpty is true for both null and an empty string, and in either case the id
        // falls back to Util.getImeiMd5().
        bean.setImeid(TextUtils.isEmpty(NewsFeedsStatisSDK.getInstance().getUserid()) ? Util.getImeiMd5() : NewsFeedsStatisSDK.getInstance().getUserid());
        bean.setC_t(System.currentTimeMillis());
        bean.setMulti_actions(sessionParams);
        // The cache is emptied before serialization, but the wrapper bean still refers to the
        // session objects, so the JSON keeps their data. Each call therefore consumes what was
        // stored: a second call returns an empty string until new exposes or clicks arrive. Until
        // then, start, pause, like and dislike events for the sent trace ids are dropped.
        clearRecord();
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OSessionStatProxy getSessionJson :" + GsonUtil.toJson(bean));
        }
        return GsonUtil.toJson(bean);
    }

    /*This method is using for remove all saved record*/
    private void clearRecord() {
        // evictAll removes every entry, leaving the cache as empty as a new one.
        mMultiActionsMap.evictAll();
    }

    /**
     * Holder class for the shared instance. The proxy field is package-private, so code outside
     * this package reaches it through getInstance.
     */
    public static class Wrapper {
        static O2OSessionStatProxy proxy = new O2OSessionStatProxy();
    }
}
