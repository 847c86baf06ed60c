package com.xiaomi.channel.microbroadcast.detail.io.output;

/**
 * 所有跟输出相关的
 */
public abstract class HolderOutput {
}
