/*
 * Marks a method for EventBus2.dispatchFirstEvent; runtime retention lets reflection find it.
 */
package com.base.event2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FirstEvent {
}
