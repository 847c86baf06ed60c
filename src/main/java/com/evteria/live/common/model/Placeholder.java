/*
 * Declares an empty model class with no fields or methods.
 */
package com.evteria.live.common.model;

public class Placeholder {
}
