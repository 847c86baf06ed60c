package com.xiaomi.channel.network.cookie;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Stores cookies keyed by the request URI.
 */
public interface CookieStore {
    /**
     * 添加cookie修改操作到CookieStore
     *
     * @param uri    请求对应的uri
     * @param cookie 待缓存的cookie
     */
    void add(URI uri, HttpCookie cookie);

    /**
     * 通过请求url获取相关的cookie的结果
     */
    List<HttpCookie> get(URI uri);

    /**
     * 获取全部cookie
     */
    List<HttpCookie> getCookies();

    /**
     * 获取保存的全部uri的信息
     */
    List<URI> getURIs();

    /**
     * 删除传入的uri和cookie组合内容
     */
    boolean remove(URI uri, HttpCookie cookie);

    /**
     * 删除全部内容
     *
     * @return 操作结果
     */
    boolean removeAll();
}
