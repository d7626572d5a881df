/*
 * Keeps the time format and the day, hour, minute and second suffixes in static fields, filled
 * from config.yml when an instance is built and on each reload.
 */
package com.selnebex.betterrepair.others;

import com.selnebex.betterrepair.BetterRepair;

public class Cache {
    private BetterRepair plugin;

    /**
     * The static values are shared by all instances, and every reload overwrites them, so the last
     * reload wins.
     */
    public static String format = "dd/MM/yyyy hh:mm:ss", days = "d", hours="h", minutes="m", seconds="s";

    public Cache(BetterRepair plugin) {
        this.plugin=plugin;
        reload();
    }

    /**
     * Each key falls back to the same default as the field initializer when config.yml lacks it.
     */
    public void reload() {
        format = plugin.getFiles().getConfiguration().get().getString("Time.Format", "dd/MM/yyyy hh:mm:ss");
        days = plugin.getFiles().getConfiguration().get().getString("Time.Days", "d");
        hours = plugin.getFiles().getConfiguration().get().getString("Time.Hours", "h");
        minutes = plugin.getFiles().getConfiguration().get().getString("Time.Minutes", "m");
        seconds = plugin.getFiles().getConfiguration().get().getString("Time.Seconds", "s");
    }
}
