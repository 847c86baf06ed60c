// Stand-in for the statistics SDK's record of one HTTP request (handed to EventFactory as it is).
package com.xiaomi.stat;

public class HttpEvent {
}
