/*
 * Package-private class with only an empty constructor and no state or behavior.
 */
package com.evteria.live.common.view;

class UnusedMarkerB {

    UnusedMarkerB() {

    }
}
