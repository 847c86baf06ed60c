/*
 * Offers one static getter per service interface, each passing its ServiceType constant and
 * interface class to RetrofitAdapter.getService. RetrofitAdapter caches proxies, so repeated calls
 * return the same instance. A null from a failed creation is passed through unchanged.
 */
package com.xiaomi.mirec.net;

/**
 * 构建各模块的 service
 */
public class RetrofitServiceFactory {


    public static CommonService getCommonService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.COMMON, CommonService.class);
    }

    public static OpenService getOpenService() {
        // Used by OpenServiceProxy for feed and detail requests.
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.OPEN, OpenService.class);
    }

    public static O2OService getO2OService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.O2O, O2OService.class);
    }

    public static RecommendService getRecommendService() {
        // Used by RecommendServiceProxy for feedback, click history and sessions.
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.RECOMMEND, RecommendService.class);
    }

    public static UploadLogService getUploadService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.UPLOAD_LOG, UploadLogService.class);
    }

    public static SubscribeService getSubscribeService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.SUBSCRIBE, SubscribeService.class);
    }

    public static StatService getStatService() {
        // The SERVERSTAT type maps to StatServiceInfo, which sends no common parameters.
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.SERVERSTAT, StatService.class);
    }

    public static AdStatService getAdStatService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.ADSTAT, AdStatService.class);
    }

    public static AutoSpeedService getAutoSpeedService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.AUTOSPEED, AutoSpeedService.class);
    }

    public static SuggestionService getSuggestionService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.SUGGESTION, SuggestionService.class);
    }
}
