// Stand-in for the Bukkit API's org.bukkit.OfflinePlayer (no registry here serves the Bukkit API).
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
