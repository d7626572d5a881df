// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin (no registry here serves the Bukkit API).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Map<String, PluginCommand> commands;

    // Stand-in: what the server's loader gives the plug-in before onEnable (commands by lower-case name).
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    // A command of plugin.yml, null when it has none of that name.
    public PluginCommand getCommand(String name) {
        // Names only here; Bukkit also finds a command by its aliases.
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    // Copies the class-path resource into the data folder; an existing file is kept unless replace.
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("no resource " + path + " in the plug-in");
            }
            if (file.exists() && !replace) {
                server.getLogger().warning("Could not save " + path + ": " + file + " exists");
                return;
            }
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            server.getLogger().log(Level.SEVERE, "Could not save " + path + " to " + file, e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    // The running instance of the class.
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        for (JavaPlugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        throw new IllegalStateException(type.getName() + " is not running");
    }
}
