/*
 * Callback taking a completed authorization result T and returning E.
 */
package com.xiaomi.channel.sns;

public interface AuthCompleteListener<T,E> { 
    public E OnAuthCompleteListener(T param);
}
