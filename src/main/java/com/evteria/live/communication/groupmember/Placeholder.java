/*
 * Declares an empty package-private class with no members.
 */
package com.evteria.live.communication.groupmember;

class Placeholder {

}
