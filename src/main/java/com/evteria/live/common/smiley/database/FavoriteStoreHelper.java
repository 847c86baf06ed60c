/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evteria.live.common.smiley.database;

class FavoriteStoreHelper {

}
