/*
 * Checked exception thrown while decoding protocol data. It carries either ERROR_DATA for a buffer
 * underflow, whose cause is kept, or a caller-given code such as ERROR_LEN when a length or count
 * exceeds the limits declared here.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.BufferUnderflowException;

public class InvalidProtocolData extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_DATA = 0;
    public static final int ERROR_LEN = 1;
    
    /**
     * Upper bound on the byte-array lengths checked by the decoders.
     */
    public static final int MAX_PROTO_STR_LEN = 256*1024;     //max size 256KByte
    /**
     * Largest element count accepted for decoded vectors and maps.
     */
    public static final int MAX_PROTO_ELEMENT_COUNT = 512;
    
    private int mErrorType;
    
    private BufferUnderflowException mException;

    public InvalidProtocolData(BufferUnderflowException e) {
        super("Protocol data format is not correct");
        mErrorType = ERROR_DATA;
        mException = e;
    }
    
    public InvalidProtocolData(int err) {
        super("Length or size in protocol data exceeds limit");
        mErrorType = err;
    }
}
