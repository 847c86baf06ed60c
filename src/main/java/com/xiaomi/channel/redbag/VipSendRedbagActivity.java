package com.xiaomi.channel.redbag;

/**
 * The red packet screen that a subscription account's menu button "redpacket_send" opens
 * (InputPanelViewV6, with no extras). Written from that caller: it is the app's red packet setup
 * screen, RedbagPrepareActivity, with that screen's defaults for a caller that names no chat
 * (a lucky packet, type 2); creating the packet, the pay page and the polling of the payment
 * result are RedbagPrepareActivity's own, so an unpaid packet is never sent.
 */
public class VipSendRedbagActivity extends RedbagPrepareActivity {
}
