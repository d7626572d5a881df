/*
 * Holds common old scroll settings: display name, lore, the fixed COMMON rarity, and inclusive
 * ranges from which restoration and fail percentages are rolled. Defaults are 5 to 40 for
 * restoration and 25 to 60 for failure. A setter given a reversed range restores these defaults
 * instead of using the range.
 */
package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class OldScrollCommonInfo {
    private String displayname;
    private List<String> lore;
    private OldScrollType oldScrollType;
    private int scrollOfRestMin;
    private int scrollOfRestMax;
    private int scrollOfRestFailMin;
    private int scrollOfRestFailMax;

    /**
     * The default display name is the same text as OldScrollType.COMMON's default name.
     */
    public OldScrollCommonInfo() {
        this.oldScrollType = OldScrollType.COMMON;
        this.scrollOfRestMin = 5;
        this.scrollOfRestMax = 40;
        this.scrollOfRestFailMin = 25;
        this.scrollOfRestFailMax = 60;
        this.displayname = LocalUtils.colorize("&8&l&nOld &9&l&nCommon&8&l&n Scroll");
        this.lore = LocalUtils.colorize(Arrays.asList("&7This is an old scroll that has been lost",
                "&7for a long time. When dusting off it you","&7you can find new scrolls.","",
                "&7Rarity: &9&lCommon","&eRight click to dust off."));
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

    /**
     * Reversed bounds such as 40 and 5 fall back to 5 and 40; equal bounds are accepted and make
     * every roll return that value.
     */
    public void setScrollOfRestRate(int scrollOfRestMin, int scrollOfRestMax) {
        if(scrollOfRestMin > scrollOfRestMax) {
            this.scrollOfRestMin = 5;
            this.scrollOfRestMax = 40;
        } else {
            this.scrollOfRestMin = scrollOfRestMin;
            this.scrollOfRestMax = scrollOfRestMax;
        }
    }

    /**
     * The upper bound is passed plus one so it is inclusive: with 5 and 40 any value from 5
     * through 40 can come out.
     */
    public int randomScrollOfRestPercent() {
        return ThreadLocalRandom.current().nextInt(scrollOfRestMin, scrollOfRestMax+1);
    }

    public void setScrollOfRestFailRate(int scrollOfRestFailMin, int scrollOfRestFailMax) {
        if(scrollOfRestFailMin > scrollOfRestFailMax) {
            this.scrollOfRestFailMin = 25;
            this.scrollOfRestFailMax = 60;
        } else {
            this.scrollOfRestFailMin = scrollOfRestFailMin;
            this.scrollOfRestFailMax = scrollOfRestFailMax;
        }
    }

    /**
     * Inclusive like the restoration roll; with the defaults it returns 25 through 60.
     */
    public int randomScrollOfRestFailPercent() {
        return ThreadLocalRandom.current().nextInt(scrollOfRestFailMin, scrollOfRestFailMax+1);
    }
}
