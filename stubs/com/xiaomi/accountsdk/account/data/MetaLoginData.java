/*
 * Stand-in for the account SDK's sign-in metadata (stand-in, not the real SDK): what a passport
 * sign-in step hands back for the next step; the callers only keep it.
 */
package com.xiaomi.accountsdk.account.data;

public class MetaLoginData {
}
