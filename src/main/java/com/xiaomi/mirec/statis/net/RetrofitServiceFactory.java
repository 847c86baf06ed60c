package com.xiaomi.mirec.statis.net;

public class RetrofitServiceFactory {
    /**
     * Returns the cached O2O proxy from the adapter, built on first use.
     */
    public static O2OService getO2OService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.O2O, O2OService.class);
    }

    /**
     * Returns the cached recommend proxy, built on first use with the staging or production URL
     * chosen at that moment.
     */
    public static RecommendService getRecommendService() {
        return RetrofitAdapter.getService(RetrofitAdapter.ServiceType.RECOMMEND,
                RecommendService.class);
    }
}
