// Stand-in for the Bukkit API's org.bukkit.event.HandlerList (no registry here serves the Bukkit API).
package org.bukkit.event;

// The stand-in PluginManager keeps the handlers itself; events only hold one of these.
public class HandlerList {
}
