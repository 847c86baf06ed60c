package com.xiaomi.channel.chat.smack.packet;

/**
 * Provides common interface for XML packet extensions. Packet extensions
 * enable support for custom XML sub-packets in XMPP message, presence, and IQ
 * packets.
 * 
 */
public interface PacketExtension {

	/**
	 * Returns the XML element name of the extension sub-packet root element.
	 * Always within a subpacket, for example "event".
	 * 
	 * @return the XML element name of the packet extension.
	 */
	public String getElementName();

	/**
	 * Returns the XML namespace of the extension sub-packet root element.
	 * According the specification the namespace is an URI.
	 * 
	 * @return the XML namespace of the packet extension.
	 */
	public String getNamespace();

	/**
	 * Returns the XML representation of the PacketExtension. Must be a
	 * well-formed XML fragment, ready to insert into the packet.
	 * 
	 * @return the packet extension as XML.
	 */
	public String toXML();

}
