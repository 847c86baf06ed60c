/*
 * Empty marker class; an instance carries no data, only its type.
 */
package com.mi.live.data.account.result;

public class KickOffEvent {
}
