/*
 * Static helpers that build BetterRepair's items for any caller by looking up the running plug-in
 * and forwarding to its InteractListener, which holds the item settings and does the work. The
 * listener field is assigned in onEnable, so these calls only work once the plug-in is enabled.
 * The overloads differ in which values the caller fixes and which are left to the listener to pick
 * at random.
 */
package com.selnebex.betterrepair.api;

import com.selnebex.betterrepair.BetterRepair;
import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.items.ScrollOfRestoration;
import com.selnebex.betterrepair.listeners.InteractListener;

import java.util.Collections;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Creates BetterRepair's items, for this and other plug-ins.
 */
public class BetterRepairAPI {

    private static InteractListener items() {
        // Looked up on every call rather than cached, so it always forwards to whichever listener
        // the plug-in holds at that moment.
        return JavaPlugin.getPlugin(BetterRepair.class).interactListener;
    }

    public static ItemStack createOldScroll(OldScrollType oldScrollType, int amount) {
        return items().createOldScroll(oldScrollType, amount);
    }

    public static ItemStack createMysteryDust(int amount) {
        return items().createMysteryDust(amount);
    }

    public static ItemStack createScrollOfRestoration(int restorationPercent, int failRate, int amount) {
        return items().createScrollOfRestoration(restorationPercent, failRate, amount);
    }

    /**
     * Scrolls with random values: one stack each, each with its own values, when separated; else one stack of the amount.
     */
    public static List<ItemStack> createScrollOfRestoration(int amount, boolean separated) {
        if(separated) return items().createScrollOfRestoration(amount);
        // Passing null for the scroll asks the listener for random values; the singleton list
        // cannot be changed by the caller.
        return Collections.singletonList(items().createScrollOfRestoration(null, amount));
    }

    public static ItemStack createScrollOfRestoration(ScrollOfRestoration scrollOfRestoration) {
        // Copies only the percent and the fail rate from the given scroll, and always makes a
        // single item.
        return items().createScrollOfRestoration(scrollOfRestoration.getRestorationPercent(), scrollOfRestoration.getFailRate(), 1);
    }

    public static ItemStack createRestorerCrystal(int amount) {
        return items().createRestorerCrystal(amount);
    }

    public static ItemStack createRestorerCrystal(int hours, int amount) {
        return items().createRestorerCrystal(hours, amount);
    }

    /**
     * @param restorationPercent the additional percent, or null for a random one
     */
    public static ItemStack createEfficiencyDust(Integer restorationPercent, int amount) {
        // Null picks the random-value overload; any other value, zero included, is passed on as
        // given.
        if(restorationPercent == null) return items().createEfficiencyDust(amount);
        return items().createEfficiencyDust(restorationPercent, amount);
    }

    public static ItemStack createEfficiencyDust(int restorationPercent) {
        return createEfficiencyDust(restorationPercent, 1);
    }

    /**
     * @param failRate the decreased fail rate, or null for a random one
     */
    public static ItemStack createSecurityDust(Integer failRate, int amount) {
        if(failRate == null) return items().createSecurityDust(amount);
        return items().createSecurityDust(failRate, amount);
    }

    public static ItemStack createSecurityDust(int failRate) {
        return createSecurityDust(failRate, 1);
    }
}
