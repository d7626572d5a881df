/*
 * Settings for the rare old scroll: its name and lore, and two inclusive ranges from which new
 * scrolls of restoration draw their restoration percent and fail rate. A setter accepts a range
 * only if its minimum is not above its maximum; otherwise it restores the built-in range rather
 * than keeping the previous one.
 */
package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class OldScrollRareInfo {
    private String displayname;
    private List<String> lore;
    private OldScrollType oldScrollType;
    /**
     * Inclusive bounds of the restoration percent; min never exceeds max, both after construction
     * and after any setter call.
     */
    private int scrollOfRestMin;
    private int scrollOfRestMax;
    private int scrollOfRestFailMin;
    private int scrollOfRestFailMax;

    public OldScrollRareInfo() {
        this.oldScrollType = OldScrollType.RARE;
        this.scrollOfRestMin = 10;
        this.scrollOfRestMax = 45;
        this.scrollOfRestFailMin = 20;
        this.scrollOfRestFailMax = 40;
        this.displayname = LocalUtils.colorize("&8&l&nOld &a&l&nRare&8&l&n Scroll");
        this.lore = LocalUtils.colorize(Arrays.asList("&7This is an old scroll that has been lost",
                "&7for a long time. When dusting off it you","&7you can find new scrolls.","",
                "&7Rarity: &a&lRare","&eRight click to dust off."));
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

    public OldScrollType getOldScrollType() {
        return oldScrollType;
    }

    public void setScrollOfRestRate(int scrollOfRestMin, int scrollOfRestMax) {
        // An inverted pair such as 50 and 20 resets to 10 and 45; an equal pair such as 30 and 30
        // is kept and always draws 30.
        if(scrollOfRestMin > scrollOfRestMax) {
            this.scrollOfRestMin = 10;
            this.scrollOfRestMax = 45;
        } else {
            this.scrollOfRestMin = scrollOfRestMin;
            this.scrollOfRestMax = scrollOfRestMax;
        }
    }

    public int randomScrollOfRestPercent() {
        // nextInt excludes its upper bound, so the +1 makes the maximum reachable: with 10 and 45,
        // each of the 36 values from 10 to 45 can come out.
        return ThreadLocalRandom.current().nextInt(scrollOfRestMin, scrollOfRestMax+1);
    }

    public void setScrollOfRestFailRate(int scrollOfRestFailMin, int scrollOfRestFailMax) {
        // Same rule as setScrollOfRestRate, with 20 and 40 as the fallback range.
        if(scrollOfRestFailMin > scrollOfRestFailMax) {
            this.scrollOfRestFailMin = 20;
            this.scrollOfRestFailMax = 40;
        } else {
            this.scrollOfRestFailMin = scrollOfRestFailMin;
            this.scrollOfRestFailMax = scrollOfRestFailMax;
        }
    }

    public int randomScrollOfRestFailPercent() {
        return ThreadLocalRandom.current().nextInt(scrollOfRestFailMin, scrollOfRestFailMax+1);
    }
}
