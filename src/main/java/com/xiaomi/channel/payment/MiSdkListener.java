/*
 * Callbacks through which MiSdkHelper reports login, payment and order-creation results.
 */
package com.xiaomi.channel.payment;

public interface MiSdkListener {
	
	//登录回调
	void onLoginFinish(int code, String uid);
	
	//支付回调
	void onPayFinish(int code);
	
	//创建订单回调
	void onCreateOrderResult(int code, String orderId);
}
