/*
 * Orders NameValuePair objects by name in case-sensitive String natural order; arguments of any
 * other type fail the cast with ClassCastException.
 */
package com.evteria.live.image;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NameValuePairComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareByName((NameValuePair) a,
                (NameValuePair) b);
    }

    public int compareByName(NameValuePair a, NameValuePair b) {
        return a.getName().compareTo(b.getName());
    }
}
