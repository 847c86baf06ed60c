/*
 * Marker interface with no members; implementers only inherit Serializable.
 */
package com.mi.live.data.assist;

import java.io.Serializable;

public abstract interface Attachable
  extends Serializable
{}
