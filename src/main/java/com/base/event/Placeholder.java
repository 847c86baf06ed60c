/*
 * A package-private class with no members; only its type exists.
 */
package com.base.event;

class Placeholder {
}
