/*
 * Holds mystery dust settings: display name, lore, an optional examine sound, and inclusive
 * min-max ranges from which restoration and fail percentages are rolled. Defaults are 2 to 20 for
 * restoration and 5 to 15 for failure, with a colourised name and lore.
 */
package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class MysteryDustInfo {
    private String displayname;
    private List<String> lore;
    private Sound examineSound;
    private int restMin;
    private int restMax;
    private int failMin;
    private int failMax;

    public MysteryDustInfo() {
        this.restMin = 2;
        this.restMax = 20;
        this.failMin = 5;
        this.failMax = 15;
        this.displayname = LocalUtils.colorize("&5Mystery dust");
        this.lore = LocalUtils.colorize(Arrays.asList("&7When examining a mystery dust you",
                "&7can find &aEfficiency dust &7and","&cSecurity dust&7.","","&eRight click to examine"));
        this.examineSound = null;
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

    public Sound getExamineSound() {
        return examineSound;
    }

    public void setExamineSound(Sound examineSound) {
        this.examineSound = examineSound;
    }

    /**
     * Plays nothing while no sound is set, which is the default.
     */
    public void playExamineSound(Player player) {
        if(examineSound != null) {
            player.playSound(player.getLocation(), examineSound, 1f, 1f);
        }
    }

    /**
     * A reversed range such as 30 and 10 is discarded and the defaults 2 and 20 are restored,
     * rather than the bounds being swapped.
     */
    public void setMysteryDustRate(int restMin, int restMax) {
        if(restMin > restMax) {
            this.restMin = 2;
            this.restMax = 20;
        } else {
            this.restMin = restMin;
            this.restMax = restMax;
        }
    }

    /**
     * The upper bound is passed plus one, so both ends are inclusive; with 2 and 20 any value from
     * 2 through 20 can come out.
     */
    public int randomMysteryDustPercent() {
        return ThreadLocalRandom.current().nextInt(restMin, restMax+1);
    }

    /**
     * Same rule as the restoration range: reversed bounds reset to 5 and 15.
     */
    public void setMysteryDustFailRate(int failMin, int failMax) {
        if(failMin > failMax) {
            this.failMin = 5;
            this.failMax = 15;
        } else {
            this.failMin = failMin;
            this.failMax = failMax;
        }
    }

    /**
     * Inclusive like the restoration roll; with the defaults it returns 5 through 15.
     */
    public int randomMysteryDustFailPercent() {
        return ThreadLocalRandom.current().nextInt(failMin, failMax+1);
    }
}
