package com.xiaomi.channel.gift.utils;

/**
 * 小米SDK各处理结果
 */
public interface MiSdkListener{
    /**
     * 登录结果回调
     */
    void onLoginFinish(int code, final String name);

    /**
     * 支付结果回调
     */
    void onPayFinish(int code);

    /**
     * 创建订单结果回调
     */
    void onCreateOrderResult(int code, String msg);
}
