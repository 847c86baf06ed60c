/*
 * Extends MessageDatabase without overriding anything, so it inherits all behaviour unchanged.
 */
package com.xiaomi.channel.mocks;

import com.xiaomi.channel.providers.MessageDatabase;

public class MockSms extends MessageDatabase {
}
