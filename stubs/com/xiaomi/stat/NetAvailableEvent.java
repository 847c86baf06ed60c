// Stand-in for the statistics SDK's record of a network availability check (handed to EventFactory as it is).
package com.xiaomi.stat;

public class NetAvailableEvent {
}
