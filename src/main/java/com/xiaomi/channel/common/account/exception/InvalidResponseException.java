package com.xiaomi.channel.common.account.exception;

/**
 * The account server's answer could not be read or lacked a part it must carry.
 */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String msg) {
        super(msg);
    }
}
