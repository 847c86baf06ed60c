/*
 * Unchecked exception for invalid data, created with or without a message.
 */
package com.xiaomi.mirec.exception;

public class DataInvalidException extends RuntimeException {
    public DataInvalidException(){
        super();
    }

    public DataInvalidException(String msg){
        super(msg);
    }
}
