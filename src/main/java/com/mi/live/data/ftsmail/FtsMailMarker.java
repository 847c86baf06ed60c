/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mi.live.data.ftsmail;

class FtsMailMarker {
}
