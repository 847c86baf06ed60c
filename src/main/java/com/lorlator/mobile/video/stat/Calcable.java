/*
 * Arithmetic hooks that Average calls on its items, running sum and result.
 */
package com.lorlator.mobile.video.stat;

public interface Calcable<T> {
	public void reset();
	
	public void sumTo(T t);
	
	public void minusFrom(T t);
	
	public void divide(int d, T t);
}
