/*
 * Throws a NullPointerException whose message is name when object is null.
 */
package com.squareup.wire;

final class g {
  static void a(Object object, String name) {
    if (object == null) throw new NullPointerException(name);
  }
}
