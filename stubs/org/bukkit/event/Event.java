// Stand-in for the Bukkit API's org.bukkit.event.Event (no registry here serves the Bukkit API).
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
