package com.k;

/**
 * Stand-in for an HTTP video-cache proxy (its caller asks it for the URL to play through the
 * cache). No cache server runs here: a(url) hands back the URL itself, and e() has nothing to
 * prepare.
 */
public class f_2 {

    /** Prepares the proxy before use; there is nothing to start here. */
    public void e() {
    }

    /** The URL to play for the given remote URL: the URL itself, since nothing is cached. */
    public String a(String url) {
        return url;
    }
}
