/*
 * Settings for the scroll of restoration: its name, a lore with {RESTORATIONPERCENT} and
 * {FAILRATE} placeholders, and a success sound and a fail sound. Unlike the dust settings, it only
 * hands the sounds out through getters, so the caller plays them.
 */
package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Sound;

public class ScrollOfRestorationInfo {
    private String displayname;
    private List<String> lore;
    private Sound successSound;
    private Sound failSound;

    public ScrollOfRestorationInfo() {
        this.displayname = LocalUtils.colorize("&b&lScroll of restoration");
        // The default lines are colourized once here; text given to setLore is stored as given.
        this.lore = LocalUtils.colorize(Arrays.asList("&7Lowers the repair cost of an item.",
                "","&7Restoration: &a{RESTORATIONPERCENT}%","&7Fail rate: &c{FAILRATE}%","",
                "&eDrag and drop onto an item to restore it."));
        // Both sounds start null, and the getters return null until a setter runs.
        this.successSound = null;
        this.failSound = null;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public Sound getSuccessSound() {
        return successSound;
    }

    public void setSuccessSound(Sound successSound) {
        this.successSound = successSound;
    }

    public Sound getFailSound() {
        return failSound;
    }

    public void setFailSound(Sound failSound) {
        this.failSound = failSound;
    }
}
