// Stand-in for the Bukkit API's org.bukkit.Location (no registry here serves the Bukkit API).
package org.bukkit;

// The stand-in has no coordinates: a location is where a player stands.
public class Location {
    private final World world;
    private final String player;

    public Location(World world, String player) {
        this.world = world;
        this.player = player;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return player;
    }
}
