package com.xiaomi.channel.chat.smack.provider;

import com.xiaomi.smack.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an IQ element from the parser's current position into an IQ object.
 */
public interface IQProvider {
	
    /**
     * parseIQ
     * @param parser as XmlPullParser
     * @return an IQ object
     * @throws Exception as Exception
     */
    public IQ parseIQ(XmlPullParser parser) throws Exception;

}
