/*
 * Declares a class with no fields or methods.
 */
package com.xiaomi.channel.redbag;

public class RecipientsSelectActivity {}
