/*
 * Static helpers shared across the plug-in: '&' colour codes, prefixed logging, enum lookups with
 * a fallback, an integer check, clearing a held or cursor item, and time formatting. The two
 * formatters read unit labels and a date pattern from static Cache fields each time they are
 * called.
 */
package com.selnebex.betterrepair.utils;

import com.selnebex.betterrepair.others.Cache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.meta.ItemMeta;

public class LocalUtils {

    public static String colorize(String text) {
        // Turns '&' codes into section-sign codes, so "&5Reloaded dust" becomes "§5Reloaded dust".
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> colorize(List<String> lines) {
        return lines.stream().map(LocalUtils::colorize).collect(Collectors.toList());
    }

    public static void log(String message) {
        Bukkit.getLogger().info("[BetterRepair] " + message);
    }

    public static void loge(String message) {
        Bukkit.getLogger().severe("[BetterRepair] " + message);
    }

    /**
     * An unknown name logs the error text at severe level and returns the fallback, which may
     * itself be null.
     */
    public static Sound getSound(String name, Sound fallback, String error) {
        try {
            return Sound.valueOf(name);
        }catch(Exception e) {
            loge(error);
            return fallback;
        }
    }

    public static Material getMaterial(String name, Material fallback, String error) {
        try {
            return Material.valueOf(name);
        }catch(Exception e) {
            loge(error);
            return fallback;
        }
    }

    public static void setModel(ItemMeta itemMeta, int customModelData) {
        // setCustomModelData exists in the API from 1.14 on, the versions for which
        // BetterRepair.customModelDataSupport is true.
        itemMeta.setCustomModelData(customModelData);
    }

    public static boolean isNumber(String text) {
        try {
            // parseInt rejects null, blanks, decimals and values outside the int range, so "3"
            // gives true and "many" gives false.
            Integer.parseInt(text);
            return true;
        }catch(NumberFormatException e) {
            return false;
        }
    }

    public static void removeCursor(InventoryClickEvent e) {
        e.setCursor(null);
    }

    public static void removeItem(boolean v1_8, PlayerInteractEvent e) {
        // On 1.8 there is only one hand, so the event's hand is not consulted.
        if(v1_8) {
            e.getPlayer().setItemInHand(null);
        }else if(e.getHand() == EquipmentSlot.OFF_HAND) {
            e.getPlayer().getInventory().setItemInOffHand(null);
        }else{
            e.getPlayer().getInventory().setItemInMainHand(null);
        }
    }

    public static String formatPrettyMs(long millis) {
        // Sub-second time is dropped, and each larger unit is printed only once it is reached. For
        // example, 90061000 ms is 90061 s, giving 1 day, 1 hour, 1 minute and 1 second, each
        // number followed directly by its Cache label.
        long seconds = millis / 1000;
        StringBuilder builder = new StringBuilder();
        if(seconds >= 86400) builder.append(seconds / 86400).append(Cache.days).append(' ');
        if(seconds >= 3600) builder.append(seconds % 86400 / 3600).append(Cache.hours).append(' ');
        if(seconds >= 60) builder.append(seconds % 3600 / 60).append(Cache.minutes).append(' ');
        return builder.append(seconds % 60).append(Cache.seconds).toString();
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat(Cache.format).format(date);
    }
}
