// Stand-in for the Bukkit API's org.bukkit.Bukkit (no registry here serves the Bukkit API).
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    // The stand-in installs each new server here; a new one replaces the last.
    public static void setServer(Server server) {
        // Here a new server simply replaces the last. Bukkit's setServer throws
        // UnsupportedOperationException once a server is already set.
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static String getBukkitVersion() {
        return server.getBukkitVersion();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("inventory size " + size + " is not 9, 18, ... or 54");
        }
        return new Inventory(holder, size, title);
    }

    public static Logger getLogger() {
        // With no server installed, this falls back to the global logger, where Bukkit's getLogger
        // asks the server directly.
        return server == null ? Logger.getGlobal() : server.getLogger();
    }
}
