/*
 * Settings for the restorer crystal: its name, a lore with a {DATEINFORMATION} placeholder,
 * whether crystals are permanent, an expiration time, and two optional sounds for restoring and
 * for expiring. The setters store values as given.
 */
package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class RestorerCrystalInfo {
    private String displayname;
    private List<String> lore;
    private boolean permanent;
    private long expirationTime;
    private Sound expireSound;
    private Sound restoreSound;

    public RestorerCrystalInfo() {
        this.displayname = LocalUtils.colorize("&d&lRestorer crystal");
        this.lore = LocalUtils.colorize(Arrays.asList("&7Clears the repair cost of an item.",
                "","{DATEINFORMATION}","","&eDrag and drop onto an item to restore it."));
        // New settings describe permanent crystals; expirationTime stays 0 until a setter changes
        // it.
        this.permanent = true;
        this.expirationTime = 0;
        // Both sounds start null, so playExpireSound and playRestoreSound do nothing until a sound
        // is set.
        this.expireSound = null;
        this.restoreSound = null;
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

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setExpireSound(Sound expireSound) {
        this.expireSound = expireSound;
    }

    public void setRestoreSound(Sound restoreSound) {
        this.restoreSound = restoreSound;
    }

    public void playExpireSound(Player player) {
        // Each play method uses volume and pitch 1 at the player's location.
        if(expireSound != null) {
            player.playSound(player.getLocation(), expireSound, 1f, 1f);
        }
    }

    public void playRestoreSound(Player player) {
        if(restoreSound != null) {
            player.playSound(player.getLocation(), restoreSound, 1f, 1f);
        }
    }
}
