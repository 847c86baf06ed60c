/*
 * Holds the command name strings, grouped by feature: messaging, chat sync, user info and client
 * settings, relations, red packets, ofas, live jump, the news-feed blacklist and login info
 * updates. Every constant begins with the shared prefix held in COMMAND_FREFIX.
 */
package com.xiaomi.channel.milinkclient;

/**
 * Abstract and made up of static constants only. It cannot be instantiated directly, and its
 * values are read through the class name.
 */
public abstract class MiliaoCommand {
	
	//miliao message send
	public static final String COMMAND_MESSAGE = "miliao.transfer.xmpp";
	public static final String COMMAND_SYNC = "miliao.chat.sync";
	public static final String COMMAND_NAME_CARD = "miliao.user.getuserinfo";
	public static final String COMMAND_SETTINGS_SET = "miliao.user.updateclientsetting";
	public static final String COMMAND_SETTINGS_GET = "miliao.user.getclientsetting";
	public static final String COMMAND_RELATION_CAPTCHA = "miliao.relation.captcha";
	public static final String COMMAND_RELATION_REQUEST = "miliao.relation.request";
	
	/**
	 * Red packet commands: create, receive, open, comment and check, plus the queries for sent
	 * lists, opened lists, a single packet and the bind-card page.
	 */
	public static final String COMMAND_REDPACKET_CREATE = "miliao.redpacket.create";
	public static final String COMMAND_REDPACKET_RECV = "miliao.redpacket.recv";
	public static final String COMMAND_REDPACKET_OPEN = "miliao.redpacket.open";
	public static final String COMMAND_REDPACKET_COMMENT = "miliao.redpacket.comment";
	public static final String COMMAND_REDPACKET_CHECK = "miliao.redpacket.check";//用来校验红包领取结果
	public static final String COMMAND_REDPACKET_GET_SENT_LIST = "miliao.redpacket.getSentList";
	public static final String COMMAND_REDPACKET_GET_OPENED_LIST = "miliao.redpacket.getOpenedList";
	public static final String COMMAND_REDPACKET_GET_RED_PACKET ="miliao.redpacket.getRedPacket";

	public static final String COMMAND_REDPACKET_GET_BIND_URL ="miliao.redpacket.getBindCardUrl";//获取红包绑定银行卡URL
	
	/**
	 * Commands under the ofas group, for object, auth and renew.
	 */
	public static final String COMMAND_OFAS_OBJECT = "miliao.ofas.object";
	public static final String COMMAND_OFAS_AUTH = "miliao.ofas.auth";
	public static final String COMMAND_OFAS_RENEW = "miliao.ofas.renew";

	public static final String COMMAND_FAKE_MILIVE_PUSH = "miliao.live.jump";
	
	/**
	 * News-feed blacklist commands: one adds a blocked user and one reads the list.
	 */
	public static final String COMMAND_NEWSFEED_ADD_BLACKER ="miliao.newsfeed.addBlacker";
	public static final String COMMAND_NEWSFEED_GET_BLACKER ="miliao.newsfeed.getBlacker";

    public static final String COMMAND_USER_UPDATELOGININFO = "miliao.user.updatelogininfo";
	
	//common prefix
	public static final String COMMAND_FREFIX = "miliao.";
}
