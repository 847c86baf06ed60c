/*
 * Chooses a parser for a message's raw extension string by message type: 44 or 45, 43 and 56 each
 * get their own class. Any other type returns null, which callers must handle.
 */
package com.xiaomi.channel.data;

public class ExtensionDataFactory {
	public static ExtensionData createExtensionData(int msgType, String extensionString) {
		ExtensionData extensionData = null;
		// 订阅号消息特殊处理
		if (msgType == 44 || msgType == 45) {
			extensionData = new com.xiaomi.channel.data.SubscribeExtensionData(extensionString);
		} else if (msgType == 43) {
			//用户推荐小助手的自定义扩展
			extensionData = new RecommendAssistantExtensionData(extensionString);
		} else if (msgType == 56) {
			extensionData = new RedPacketNotifyExtensionData(extensionString);
		}
		return extensionData;
	}
}
