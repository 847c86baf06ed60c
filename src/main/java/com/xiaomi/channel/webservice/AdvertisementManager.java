/*
 * Declares an empty public class with no fields or methods.
 */
package com.xiaomi.channel.webservice;

public class AdvertisementManager {
}
