/*
 * Declares a package-private class with no members and no behavior.
 */
package com.base.event2;

class EmptyMarker {

}
