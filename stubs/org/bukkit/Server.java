// Stand-in for the Bukkit API's org.bukkit.Server (no registry here serves the Bukkit API).
package org.bukkit;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager(logger);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final World world = new World(this);

    // Everything the server prints (log, messages, sounds, drops) goes to out.
    public Server(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + ChatColor.stripColor(record.getMessage()));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Logger getLogger() {
        return logger;
    }

    public String getBukkitVersion() {
        // The version is a fixed string, whereas Bukkit reports the running server's version.
        return "1.16.5-R0.1-SNAPSHOT";
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, finds a player here, whereas Bukkit's getPlayer also
        // accepts a matching name prefix.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    // Stand-in: a player comes online.
    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(Locale.ROOT), player);
    }

    // Stand-in: prints what `who` receives, one line per line of text, colour codes stripped.
    public void print(String who, String text) {
        for (String line : String.valueOf(text).split("\n")) {
            out.println("[" + who + "] " + ChatColor.stripColor(line));
        }
    }
}
