package com.xiaomi.channel.tongUi.service;

/**
 * One SIM card in the phone: the slot it sits in (0 for the first), the name the system shows for
 * it and its own phone number when the card tells it (else empty).
 */
public class SimCardInfo {
    public int slotIndex;
    public String displayName;
    public String phoneNumber;
}
