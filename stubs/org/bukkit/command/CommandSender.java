// Stand-in for the Bukkit API's org.bukkit.command.CommandSender (no registry here serves the Bukkit API).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
