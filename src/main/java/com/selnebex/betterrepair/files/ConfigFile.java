/*
 * Keeps one YAML file of the plug-in's data folder loaded, copying the bundled resource of that
 * name out only when the file is missing, so edits on disk survive restarts.
 */
package com.selnebex.betterrepair.files;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigFile {
    private File file;
    private FileConfiguration configuration;

    public ConfigFile(JavaPlugin plugin, String name) {
        file = new File(plugin.getDataFolder(), name);
        if(!file.exists()) plugin.saveResource(name, false);
        reload();
    }

    public FileConfiguration get() {
        return configuration;
    }

    public void reload() {
        // Builds a new object, so a configuration taken from get before this call keeps the old
        // values.
        configuration = YamlConfiguration.loadConfiguration(file);
    }
}
