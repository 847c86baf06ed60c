/*
 * Extends Throwable directly, so it is a checked type; toString prints only fixed text.
 */
package com.base.model;

public class ModelNullException extends Throwable {
	@Override
	public String toString() {
		return "model is null";
	}
}
