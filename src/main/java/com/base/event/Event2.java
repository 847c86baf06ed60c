/*
 * Declares no members, so an instance carries only its type.
 */
package com.base.event;

public class Event2 {
}
