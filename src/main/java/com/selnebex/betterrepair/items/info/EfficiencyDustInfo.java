/*
 * Holds the efficiency dust's name, lore and optional sound. The defaults are colourized here,
 * while the setters store text as given. The lore keeps the {RESTORATIONPERCENT} placeholder for
 * the code that builds the item to fill in.
 */
package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class EfficiencyDustInfo {
    private String displayname;
    private List<String> lore;
    private Sound sound;

    public EfficiencyDustInfo() {
        this.displayname = LocalUtils.colorize("&a&lEfficiency dust");
        this.lore = LocalUtils.colorize(Arrays.asList("&7Raises the restoration percent",
                "&7of a scroll of restoration by &a{RESTORATIONPERCENT}%&7.","","&eDrag and drop onto a scroll to apply it."));
        // Null means playSound does nothing until setSound gives a sound.
        this.sound = null;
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

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public void playSound(Player player) {
        if(sound != null) {
            // Plays at the player's own location, with volume and pitch both 1.
            player.playSound(player.getLocation(), sound, 1f, 1f);
        }
    }
}
