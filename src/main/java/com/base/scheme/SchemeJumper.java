package com.base.scheme;

/**
 * Opens the page a scheme address names.
 */
public interface SchemeJumper {
    void jumpScheme(String uri);
}
