/*
 * Reports video tracking events through a lazily created singleton. Each addReach method ignores
 * null input, writes its ReachType code into the caller's O2OParams (overwriting any type set by
 * the builder) and calls request. request serializes the params into a one-element JSON array with
 * getReachItem, adds the experiment id, path and item type as separate query fields, and hands the
 * map to AIStatistics.exposure. Any exception while building the report is printed and swallowed,
 * so a bad event never reaches the caller. The CATEGORY constants are label strings for callers to
 * pass in as item categories.
 */
package com.xiaomi.mirec.videoplayer.statistic;

import android.text.TextUtils;

import com.xiaomi.mirec.videoplayer.base.SdkContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * O2O数据埋点上报
 */
public class O2OHelper {
    private static final String TAG = "O2OHelper";
    private static O2OHelper mInstance;
    /**
     * Item-type label for video content that callers can pass to the builder's itemType.
     */
    public static final String REACH_CATEGORY_VIDEO = "video";

    //【曝光】
    public static final String CATEGORY_HOME_RECOMMEND = "首页推荐-内容流页面";

    public static final String CATEGORY_HOT = "热门";

    public static final String CATEGORY_FOLLOW = "关注";

    public static final String CATEGORY_PAST_ALBUM = "往期专辑";

    public static final String CATEGORY_FOLLOW_RECORMMEND = "follow_recormmend";//推荐关注
    public static final String CATEGORY_FOLLOW_DEFAULT_RECORMMEND = "follow_default_recormmend";//推荐关注未登录
    public static final String CATEGORY_FOLLOW_NO_DATA_RECORMMEND = "follow_no_data_recormmend";//推荐关注已登录

    public static final String CATEGORY_RECLIK = "重新点击视频";
    public static final String CATEGORY_COMMENT = "评论与赞";
    public static final String CATEGORY_AUTO_PLAY = "自动播放";
    public static final String CATEGORY_CLICK_VIDEO = "点击视频";
    public static final String CATEGORY_RELATED = "相关视频";

    public static final String CATEGORY_MY_LIKE = "喜欢的视频";
    public static final String CATEGORY_PUSHHISTORY = "历史消息";
    public static final String CATEGORY_RELATED_PALY_NEXT = "相关视频-播放下一个";
    public static final String CATEGORY_RELATED_AUTO_PLAY = "相关视频-自动播放开关";

    public static final String CATEGORY_REFRESH = "刷新";
    public static final String CATEGORY_ALBUM = "专辑";
    public static final String CATEGORY_FROM_FOLLOW_RECOMMEND = "热门关注";
    public static final String CATEGORY_FROM_FOLLOW_DEFAULT_RECOMMEND = "推荐关注未登录";
    public static final String CATEGORY_FROM_FOLLOW_NO_DATA_RECOMMEND = "推荐关注已登录";
    public static final String CATEGORY_FROM_PUSH = "推送";
    public static final String CATEGORY_FROM_WEB_VIEW = "H5唤起";


    public static final String CATEGORY_SEARCH = "搜索";
    public static final String CATEGORY_QUERY = "搜索";
    public static final String CATEGORY_AUTHOR = "作者页视频";

    public static final String CATEGORY_WATCH = "观看记录";

    public static final String CATEGORY_HOME = "首页";
    //下拉刷新
    public static final String CATEGORY_FEED_REFRESH = "下拉刷新";
    //上滑刷新
    public static final String CATEGORY_FEED_LOAD_MORE = "上滑刷新";
    //点击刷新
    public static final String CATEGORY_CLICK_REFRESH = "点击刷新";


    public static final String CATEGORY_VIDEO_DETAIL = "video_detail";

    //【点击】
    public static final String ACTION_REDUCE_RECORMMEND = "action_reduce_recormmend";//点击减少推荐

    public static final String CATEGORY_WATCH_LATER = "稍后观看";

    //【交互】
    //视频ID
    public static final String VIDOE_ID = "视频ID";
    //视频是否是广告
    public static final String VIDEO_AD = "videoAd";
    //当前版本号
    public static final String VERSION_CODE = "当前版本号";

    /**
     * Event kinds with the numeric codes sent as the type field, from EXPOSE=1 through CLOSE=19.
     * getValue is what the addReach methods store, so changing a number changes what the tracker
     * receives.
     */
    public enum ReachType {
        EXPOSE(1),
        CLICK(2),
        VIEW(3),
        LIKE(4),
        UNLIKE(5),
        BUY(6),
        REFRESH(7),
        COLLECTION(8),
        SHARE(9),
        UNCOLLECTION(10),
        CART(11),
        PUSH_REC(12),//推送消息点击行为
        COMMNET(13),
        VIDEO_START(14),
        VIDEO_PAUSE(15),
        VIDEO_FINISH(16),
        VIDEO_RESUME(17),
        VIDEO_END(18),
        CLOSE(19)//推送的关闭按钮
        ;

        int value = 0;

        ReachType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private O2OHelper() {
    }

    /**
     * Creates the instance on first use. The second null check inside the class lock keeps two
     * threads that both passed the first check from each building one.
     */
    public static O2OHelper getInstance() {
        if (mInstance == null) {
            synchronized (O2OHelper.class) {
                if (mInstance == null) {
                    mInstance = new O2OHelper();

                }
            }
        }
        return mInstance;
    }

    /**
     * Template for every addReach method below: a null argument is a no-op, otherwise the type is
     * set and the event sent. Only the ReachType differs, here EXPOSE, so expose events carry type
     * 1.
     */
    public void addReachExpose(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.EXPOSE.getValue());
        request(params);
    }

    public void addReachVideoClick(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.CLICK.getValue());
        request(params);
    }

    public void addReachVideoBrowse(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.VIEW.getValue());
        request(params);
    }

    public void addReachVideoLike(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.LIKE.getValue());
        request(params);
    }

    public void addReachVideoUnlike(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.UNLIKE.getValue());
        request(params);
    }

    public void addReachRefresh(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.REFRESH.getValue());
        request(params);
    }

    public void addReachShare(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.SHARE.getValue());
        request(params);
    }

    public void addReachVideoStart(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.VIDEO_START.getValue());
        request(params);
    }

    public void addReachVideoPause(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.VIDEO_PAUSE.getValue());
        request(params);
    }


    public void addReachVideoComplete(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.VIDEO_FINISH.getValue());
        request(params);
    }

    public void addReachVideoResume(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.VIDEO_RESUME.getValue());
        request(params);
    }

    public void addReachVideoEnd(O2OParams params) {
        if (params == null) {
            return;
        }
        params.setType(ReachType.VIDEO_END.getValue());
        request(params);
    }

    /**
     * Builds the query map for one event. The reach items field holds the JSON array, and the item
     * type is sent both inside that JSON and as its own query field.
     */
    private void request(O2OParams o2OParams) {
        try {
            String o2oJson = getReachItem(o2OParams);

            HashMap<String, String> param = new HashMap<>();
            param.put(QueryParams.REACH_ITEMS.toString(), o2oJson);

            // eid is sent only when it is non-empty. path and itemType are put even when null, and
            // a null then reaches attachHttpGetParams as a value that cannot be encoded.
            final String eid = o2OParams.getEid();
            if (eid != null && eid.length() > 0) {
                param.put(QueryParams.ExpId.toString(), eid);
            }
            param.put(QueryParams.REACH_PATH.toString(), o2OParams.getPath());
            param.put(QueryParams.ITEM_TYPE.toString(), o2OParams.getItemType());

            AIStatistics.exposure(param, SdkContext.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * o2oParams转换为上报接口需要的json数组格式数据
     *
     * @throws JSONException
     */
    private String getReachItem(O2OParams o2OParams) throws JSONException {
        // Produces a JSON array holding one object. Android's JSONObject.put removes a key when
        // given a null value, so unset String fields such as ext are left out rather than sent as
        // null. Numeric fields default to 0 and are always present. style and eid are not part of
        // this object.
        JSONArray o2oArray = new JSONArray();

        JSONObject o2O = new JSONObject();

        o2O.put(QueryParams.REACH_ID.toString(), o2OParams.getStockId());
        o2O.put(QueryParams.REACH_TYPE.toString(), o2OParams.getType());
        o2O.put(QueryParams.REACH_TIME.toString(), o2OParams.getReachTime());
        o2O.put(QueryParams.DURATION.toString(), o2OParams.getDuration());
        o2O.put(QueryParams.POSITION.toString(), o2OParams.getPosition());
        o2O.put(QueryParams.ITEM_TYPE.toString(), o2OParams.getItemType());
        o2O.put(QueryParams.ITEM_CATEGORY.toString(), o2OParams.getItemCategory());
        o2O.put(QueryParams.TRACE_ID.toString(), o2OParams.getTraceId());
        o2O.put(QueryParams.EXT.toString(), o2OParams.getExt());
        o2O.put(QueryParams.ITEM_SUB_CATEGORY.toString(), o2OParams.getItemSubCategory());
        o2O.put(QueryParams.ITEM_THIRD_CATEGORY.toString(), o2OParams.getItemThirdCategory());

        o2oArray.put(o2O);

        return o2oArray.toString();
    }

    /**
     * Returns true if any entry equals category. TextUtils.equals treats two nulls as equal, so a
     * null category matches a null entry. A null array returns false.
     */
    private static boolean isContainCategory(String category, String[] categories) {
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                if (TextUtils.equals(category, categories[i])) {
                    return true;
                }
            }
        }
        return false;
    }

}
