// Stand-in for the Bukkit API's org.bukkit.event.Listener (no registry here serves the Bukkit API).
package org.bukkit.event;

public interface Listener {
}
