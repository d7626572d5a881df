/*
 * Owns the config.yml wrapper, which is copied out if missing and loaded as soon as Files is
 * built.
 */
package com.selnebex.betterrepair.files;

import org.bukkit.plugin.java.JavaPlugin;

public class Files {
    private ConfigFile configuration;

    public Files(JavaPlugin plugin) {
        configuration = new ConfigFile(plugin, "config.yml");
    }

    public ConfigFile getConfiguration() {
        return configuration;
    }
}
