package com.xiaomi.channel.chat.smack.provider;

import com.xiaomi.channel.chat.smack.packet.PacketExtension;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an extension element from the parser's current position into a PacketExtension.
 */
public interface PacketExtensionProvider {
	/**
	 * parseExtension
	 * @param parser as  XmlPullParser
	 * @return PacketExtension
	 * @throws Exception as Exception
	 */
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception;

}
