/*
 * Exposes the integer number that a_2 writes as a varint.
 */
package com.squareup.wire;

public interface ab {
  int getValue();
}
