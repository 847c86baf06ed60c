/*
 * Integer command codes for P2P messages, numbered one through four.
 */
package com.lorlator.mobile.video.protocol.p2p;

public class P2PCmds {
	public final static int P2P_STATS = 1;
	public final static int EXCHANGE_INFO = 2;
	public final static int EXCHANGE_INFO_ACK = 3;
	public final static int ACTION_CLOSE_P2P = 4;
}
