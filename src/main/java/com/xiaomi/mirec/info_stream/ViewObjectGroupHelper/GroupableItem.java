/*
 * Single-method contract through which an item produces its own string key.
 */
package com.xiaomi.mirec.info_stream.ViewObjectGroupHelper;

public interface GroupableItem {
    String generateKey();
}
