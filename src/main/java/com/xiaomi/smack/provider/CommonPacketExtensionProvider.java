package com.xiaomi.smack.provider;

import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.util.PacketParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Reads any extension element of a packet into a {@link CommonPacketExtension}. Once registered it
 * is the parser that {@link PacketParserUtils} hands extension elements to.
 */
public class CommonPacketExtensionProvider {

    private static volatile CommonPacketExtensionProvider sRegistered;

    /** Makes this the provider used for the extension elements of received packets. */
    public void register() {
        sRegistered = this;
    }

    /** The registered provider, or null before {@link #register()} was called. */
    public static CommonPacketExtensionProvider getRegistered() {
        return sRegistered;
    }

    /**
     * Parses the element the parser is on (a start tag), with its attributes, text and children;
     * the parser is left on its end tag.
     */
    public CommonPacketExtension parseExtension(XmlPullParser parser) throws Exception {
        return PacketParserUtils.parseCommonPacketExtension(parser.getName(), parser.getNamespace(), parser);
    }

    /** Parses the first element of an XML string, or returns null when the string holds none. */
    public static CommonPacketExtension parseExtensionFromXpp(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }
        if (eventType != XmlPullParser.START_TAG) {
            return null;
        }
        return PacketParserUtils.parseCommonPacketExtension(parser.getName(), parser.getNamespace(), parser);
    }
}
