package com.xiaomi.smack.util;

import com.xiaomi.smack.XMBinder;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;
import com.xiaomi.smack.packet.StreamError;
import com.xiaomi.smack.packet.XMPPError;
import com.xiaomi.smack.provider.CommonPacketExtensionProvider;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads packets from an XmlPullParser positioned on their start tag (message, iq, presence,
 * bind, stream error). Each method returns when the parser is on the packet's end tag.
 */
public class PacketParserUtils {

    private static final String STREAM_ERROR_NAMESPACE = "urn:ietf:params:xml:ns:xmpp-streams";
    private static final String STANZA_ERROR_NAMESPACE = "urn:ietf:params:xml:ns:xmpp-stanzas";

    /** Parses a message element. */
    public static Message parseMessage(XmlPullParser parser) throws Exception {
        Message message = new Message();
        readAddress(parser, message);
        message.setIsTransient("true".equals(parser.getAttributeValue("", "transient")));
        message.setAppId(parser.getAttributeValue("", "appid"));
        message.setType(parser.getAttributeValue("", "type"));
        message.setEncrypted("1".equals(parser.getAttributeValue("", "s")));
        message.setSeq(parser.getAttributeValue("", "seq"));
        message.setMSeq(parser.getAttributeValue("", "mseq"));
        message.setFSeq(parser.getAttributeValue("", "fseq"));
        message.setStatus(parser.getAttributeValue("", "status"));
        String language = getLanguageAttribute(parser);
        if (language != null && !"".equals(language.trim())) {
            message.setLanguage(language);
        }

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                if ("subject".equals(elementName)) {
                    message.setSubject(parseContent(parser));
                } else if ("body".equals(elementName)) {
                    message.setBody(parser.nextText());
                } else if ("thread".equals(elementName)) {
                    message.setThread(parser.nextText());
                } else if ("error".equals(elementName)) {
                    message.setError(parseError(parser));
                } else {
                    message.addExtension(parseExtension(elementName, namespace, parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && "message".equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return message;
    }

    /** Parses an iq element; every child other than error becomes an extension. */
    public static IQ parseIQ(XmlPullParser parser) throws Exception {
        IQ iq = new IQ();
        readAddress(parser, iq);
        iq.setType(IQ.Type.fromString(parser.getAttributeValue("", "type")));

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                if ("error".equals(elementName)) {
                    iq.setError(parseError(parser));
                } else {
                    iq.addExtension(parseExtension(elementName, namespace, parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && "iq".equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return iq;
    }

    /** Parses a presence element. */
    public static Presence parsePresence(XmlPullParser parser) throws Exception {
        Presence.Type type = Presence.Type.available;
        String typeString = parser.getAttributeValue("", "type");
        if (typeString != null && !typeString.equals("")) {
            try {
                type = Presence.Type.valueOf(typeString);
            } catch (IllegalArgumentException iae) {
                // an unknown type is read as available
            }
        }
        Presence presence = new Presence(type);
        readAddress(parser, presence);

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                if ("status".equals(elementName)) {
                    presence.setStatus(parser.nextText());
                } else if ("priority".equals(elementName)) {
                    try {
                        presence.setPriority(Integer.parseInt(parser.nextText()));
                    } catch (NumberFormatException nfe) {
                        // a bad priority is left unset
                    } catch (IllegalArgumentException iae) {
                        presence.setPriority(0);
                    }
                } else if ("show".equals(elementName)) {
                    String modeText = parser.nextText();
                    try {
                        presence.setMode(Presence.Mode.valueOf(modeText));
                    } catch (IllegalArgumentException iae) {
                        // an unknown mode is left unset
                    }
                } else if ("error".equals(elementName)) {
                    presence.setError(parseError(parser));
                } else {
                    presence.addExtension(parseExtension(elementName, namespace, parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && "presence".equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return presence;
    }

    /** Parses the server's answer to a bind request (the bind element). */
    public static XMBinder.BindResult parseBindResult(XmlPullParser parser) throws Exception {
        XMBinder.BindResult result = new XMBinder.BindResult();
        readAddress(parser, result);
        result.setType(XMBinder.BindResult.Type.fromString(parser.getAttributeValue("", "type")));

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("error".equals(parser.getName())) {
                    result.setError(parseError(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && "bind".equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return result;
    }

    /** Parses a stream-level error: the condition element's name and the text element. */
    public static StreamError parseStreamError(XmlPullParser parser) throws Exception {
        String code = null;
        String text = null;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                if ("text".equals(elementName)) {
                    text = parser.nextText();
                } else if (code == null) {
                    code = elementName;
                }
            } else if (eventType == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return new StreamError(code, text);
    }

    /**
     * Parses a stanza error element: code, type and reason attributes; a condition child element
     * sets the reason when the attribute is absent, a text child gives the message, other children
     * become extensions.
     */
    public static XMPPError parseError(XmlPullParser parser) throws Exception {
        String errorCode = "-1";
        String type = null;
        String reason = null;
        String message = null;
        List<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            if ("code".equals(name)) {
                errorCode = parser.getAttributeValue("", "code");
            } else if ("type".equals(name)) {
                type = parser.getAttributeValue("", "type");
            } else if ("reason".equals(name)) {
                reason = parser.getAttributeValue("", "reason");
            }
        }

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String elementName = parser.getName();
                String namespace = parser.getNamespace();
                if ("text".equals(elementName)) {
                    message = parser.nextText();
                } else if (STANZA_ERROR_NAMESPACE.equals(namespace) || STREAM_ERROR_NAMESPACE.equals(namespace)) {
                    if (reason == null) {
                        reason = elementName;
                    }
                    skipElement(parser, elementName);
                } else {
                    extensions.add(parseCommonPacketExtension(elementName, namespace, parser));
                }
            } else if (eventType == XmlPullParser.END_TAG && "error".equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        int code;
        try {
            code = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            code = -1;
        }
        return new XMPPError(code, type, reason, message, extensions);
    }

    /**
     * Parses any element, with its attributes, text and child elements, into a
     * CommonPacketExtension. The parser must be on the element's start tag; it is left on the
     * matching end tag.
     */
    public static CommonPacketExtension parseCommonPacketExtension(String elementName, String namespace,
            XmlPullParser parser) throws Exception {
        int attributeCount = parser.getAttributeCount();
        String[] attributeNames = new String[attributeCount];
        String[] attributeValues = new String[attributeCount];
        for (int i = 0; i < attributeCount; i++) {
            attributeNames[i] = parser.getAttributeName(i);
            attributeValues[i] = StringUtils.unescapeFromXML(parser.getAttributeValue(i));
        }
        int depth = parser.getDepth();
        String text = null;
        List<CommonPacketExtension> children = null;
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = new ArrayList<CommonPacketExtension>();
                }
                children.add(parseCommonPacketExtension(parser.getName(), parser.getNamespace(), parser));
            } else if (eventType == XmlPullParser.TEXT) {
                String t = parser.getText();
                if (t != null && t.trim().length() > 0) {
                    text = StringUtils.escapeForXML(t);
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                break;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return new CommonPacketExtension(elementName, namespace, attributeNames, attributeValues, text, children);
    }

    /** An extension element of a stanza, read by the registered provider when there is one. */
    private static CommonPacketExtension parseExtension(String elementName, String namespace,
            XmlPullParser parser) throws Exception {
        CommonPacketExtensionProvider provider = CommonPacketExtensionProvider.getRegistered();
        if (provider != null) {
            return provider.parseExtension(parser);
        }
        return parseCommonPacketExtension(elementName, namespace, parser);
    }

    private static void readAddress(XmlPullParser parser, Packet packet) {
        String id = parser.getAttributeValue("", "id");
        packet.setPacketID(id == null ? "ID_NOT_AVAILABLE" : id);
        packet.setTo(parser.getAttributeValue("", "to"));
        packet.setFrom(parser.getAttributeValue("", "from"));
        packet.setChannelId(parser.getAttributeValue("", "chid"));
    }

    private static String getLanguageAttribute(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attributeName = parser.getAttributeName(i);
            if ("xml:lang".equals(attributeName)
                    || ("lang".equals(attributeName) && "xml".equals(parser.getAttributePrefix(i)))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /** Reads the text of the current element; child elements are written back as XML text. */
    private static String parseContent(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        StringBuilder content = new StringBuilder();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                content.append(StringUtils.escapeForXML(parser.getText()));
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return StringUtils.unescapeFromXML(content.toString());
    }

    private static void skipElement(XmlPullParser parser, String elementName) throws Exception {
        int depth = parser.getDepth();
        while (true) {
            int eventType = parser.next();
            if ((eventType == XmlPullParser.END_TAG && parser.getDepth() <= depth
                    && elementName.equals(parser.getName())) || eventType == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }
}
