package com.xiaomi.channel.common.network.cookie;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A CookieStore interface represents a storage for cookie. Cookies can be added,
 * indexed, removed or get removed as a whole.
 */
public interface CookieStore {

    /**
     * Adds one HTTP cookie to the store.
     *
     * @param uri the {@link URI} this cookie associated with.
     * @param cookie the {@link HttpCookie cookie} to be added
     *
     * @see #remove
     *
     */
    void add(URI uri, HttpCookie cookie);

    /**
     * Retrieve all the cookies in the store.
     *
     * @return a {@link java.util.List } of {@link HttpCookie} objects.
     *
     * @see #get
     * @see #add
     * @see #remove
     *
     */
    List<HttpCookie> getCookies();


    /**
     * Get all the URIs which have associated cookies in the store.
     *
     * @return a {@link List} of {@link URI URI}s.
     *
     * @see #getCookies
     */
    List<URI> getURIs();

    /**
     * Retrieve the cookies associated with one URI.
     *
     * @param uri the {@link URI} which cookies are associated
     *
     * @return a {@link List} of {@link HttpCookie}.
     *
     */
    List<HttpCookie> get(URI uri);


    /**
     * Remove a specified HTTP cookie from the store.
     *
     * @param uri the {@link URI} with which the cookie is associated.
     * @param cookie the {@link HttpCookie cookie} to remove.
     *
     * @return <tt>true</tt> if this store contained the specified cookie.
     *
     * @see #add
     */
    boolean remove(URI uri, HttpCookie cookie);


    /**
     * Remove all cookies from the whole store.
     *
     * @return <tt>true</tt> if the store contained any cookies.
     */
    boolean removeAll();
}
