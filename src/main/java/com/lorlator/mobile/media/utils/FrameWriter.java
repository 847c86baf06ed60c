/*
 * Dumps frames to a raw binary file and writes one comma-separated metadata line per frame to a
 * second file. Callers open both files, call saveFrame once per frame, then close. The working
 * status flag is only stored for callers and does not gate saveFrame.
 */
package com.lorlator.mobile.media.utils;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class FrameWriter {
	/**
	 * Frame bytes go here through a 64 KB buffer. The stream is null until open and is set back to
	 * null by close, so a later open can start a new file.
	 */
	private BufferedOutputStream mFrameStream = null;
    private BufferedOutputStream mMetaStream = null;
    
    private boolean mIsWorking = false;
    
    /**
     * Scratch copy of one frame. A frame longer than 32 KB makes the bulk get throw, and the catch
     * in saveFrame then skips that frame before anything is written.
     */
    private byte [] mFrameBuffer = null;
    private static final int BUFFER_CAPACITY = 32 * 1024;
    private static final int OUTPUT_BUFFER_CAPACITY = 64 * 1024;
    
    /**
     * Reused for every metadata line. A line is at most 48 bytes (four decimal ints, three commas
     * and a newline), well inside 256.
     */
    private ByteBuffer mMetaBuffer = ByteBuffer.allocate(256);
    
    public FrameWriter() {
    	mFrameStream = null;
        mMetaStream = null;
        
        mIsWorking = false;
        mFrameBuffer = new byte[BUFFER_CAPACITY];
    }
    
    /**
     * A stream that is already open is kept, so calling open twice without close keeps writing to
     * the first files.
     */
    public void open(String framefile, String metafile) {
    	if (mFrameStream == null) {
    		File vf = new File(framefile);
        	FileOutputStream vfos = null;
        	try {
    	    	vfos = new FileOutputStream(vf);
    		} catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		}
            mFrameStream = new BufferedOutputStream(vfos, OUTPUT_BUFFER_CAPACITY);
    	}
    	
    	if (mMetaStream == null) {
    		File vmf = new File(metafile);
        	FileOutputStream mfos = null;
        	try {
        		mfos = new FileOutputStream(vmf);
        	} catch (FileNotFoundException e) {
        		e.printStackTrace();
        	}
        	mMetaStream = new BufferedOutputStream(mfos);
    	}
    }
    
    public void close() {
    	if (mFrameStream != null) {
    		try {
    			mFrameStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		mFrameStream = null;
    	}
    	
    	if (mMetaStream != null) {
    		try {
    			mMetaStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		mMetaStream = null;
    	}
    }
    
    public void setStatus(boolean status) {
    	mIsWorking = status;
    }
    
    public boolean getStatus() {
    	return mIsWorking;
    }
    
    /**
     * Copies length bytes from the buffer's current position, then moves the position to header.
     * If header is where the frame began, the caller's buffer looks unread afterwards. Any
     * exception is printed and the frame or its metadata line is skipped.
     */
    public void saveFrame(ByteBuffer buffer, int header, int length, byte type, int seqnum, int timestamp) {
    	try {
    		// write frame, then restore the buffer position
    		buffer.get(mFrameBuffer, 0, length);
    		buffer.position(header); 
        	
        	mFrameStream.write(mFrameBuffer, 0, length);
        	
        	// write meta: type,seq,timestamp,uptime
        	mMetaBuffer.position(0);
        	
        	mMetaBuffer.put(Integer.toString(type).getBytes());
        	mMetaBuffer.put(",".getBytes());
        	mMetaBuffer.put(Integer.toString(seqnum).getBytes());
        	mMetaBuffer.put(",".getBytes());
        	mMetaBuffer.put(Integer.toString(timestamp).getBytes());
        	mMetaBuffer.put(",".getBytes());
        	// Example line: type 3, seq 120, timestamp 48000 and uptime 5123456 give
        	// "3,120,48000,5123456\n". The int cast wraps once uptime passes 2^31 ms, about 24.8
        	// days.
        	mMetaBuffer.put(Integer.toString((int)SystemClock.uptimeMillis()).getBytes());
        	mMetaBuffer.put("\n".getBytes());
        	
        	mMetaStream.write(mMetaBuffer.array(), 0, mMetaBuffer.position());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
