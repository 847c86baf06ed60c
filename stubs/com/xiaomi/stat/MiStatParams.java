// Stand-in for the statistics SDK's event parameters (key/value pairs attached to an event).
package com.xiaomi.stat;

import java.util.HashMap;

public class MiStatParams extends HashMap<String, String> {
}
