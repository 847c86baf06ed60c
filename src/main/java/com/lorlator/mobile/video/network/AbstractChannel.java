/*
 * Base for a connection to one socket address. It holds the link handler and an id taken from a
 * static counter that each new instance increments, and subclasses supply connect, send and close.
 */
package com.lorlator.mobile.video.network;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**********************
 * 连接的抽象类
 */
public abstract class AbstractChannel {
	protected ILinkHandler mLinkHandler 	= null;
	protected InetSocketAddress mSockAddr 	= null;	
	public static int globalConnId = 0;	
	
	protected int mConnId = 0;


	public AbstractChannel(InetSocketAddress sAddr, ILinkHandler handler) {
		mLinkHandler = handler;
		mSockAddr = sAddr;
		mConnId = globalConnId++;
	}
	
	abstract public boolean connect();	
	
	abstract public boolean sendData(ByteBuffer buf);

	public abstract void close();
}
