// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration (no registry here serves the Bukkit API).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // Reads the file with snakeyaml; a missing or broken file gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            // A top level that is not a map gives an empty configuration here without a log;
            // Bukkit logs it as invalid.
            if (data instanceof Map) {
                config.root = (Map<?, ?>) data;
            }
        } catch (FileNotFoundException e) {
            // empty
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }
}
