// Stand-in for the Bukkit API's org.bukkit.event.EventHandler (no registry here serves the Bukkit API).
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bukkit also has priority, which is absent here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    // true: the handler is skipped for an event already cancelled
    boolean ignoreCancelled() default false;
}
