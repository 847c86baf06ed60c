package com.xiaomi.channel.data;

/**
 * Runs an operation; any follow-up work done in run must take into account which thread it runs
 * on.
 */
public interface IEvent<T> {
    /**
     * 具体的一个操作，web请求啊什么的，有后续的操作都放在这里了,后续的操作谨慎考虑上下文环境
     *
     * @param args 操作需要的参数信息
     * @return 任何你需要的信息
     */
    public Object run(T... args);
}
