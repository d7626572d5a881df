// Stand-in for the Bukkit API's org.bukkit.World (no registry here serves the Bukkit API).
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;

    public World(Server server) {
        this.server = server;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only prints; Bukkit spawns the item in the world.
        server.print(location.toString(), "dropped " + item);
    }
}
