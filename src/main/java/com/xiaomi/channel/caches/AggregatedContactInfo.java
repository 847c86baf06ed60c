/*
 * Plain mutable holder keyed by a contact lookup key; email, phone number and miliaoAccount stay
 * null until assigned.
 */
package com.xiaomi.channel.caches;

public final class AggregatedContactInfo {
    public String email;
    public String lookupKey;
    public String miliaoAccount;
    public String phoneNumber;

    public AggregatedContactInfo(String lookupKey) {
        this.lookupKey = lookupKey;
    }
}
