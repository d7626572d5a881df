// Stand-in for the Bukkit API's org.bukkit.command.Command (no registry here serves the Bukkit API).
package org.bukkit.command;

public class Command {
    private final String name;
    private String usage = "";

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage == null ? "" : usage;
    }
}
