package com.selnebex.betterrepair.items.info;

import com.selnebex.betterrepair.enums.OldScrollType;
import com.selnebex.betterrepair.utils.LocalUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class OldScrollLegendaryInfo {
    private String displayname;
    private List<String> lore;
    private OldScrollType oldScrollType;
    private int scrollOfRestMin;
    private int scrollOfResMax;
    private int scrollOfRestFailMin;
    private int scrollOfResFailMax;

    public OldScrollLegendaryInfo() {
        this.oldScrollType = OldScrollType.LEGENDARY;
        this.scrollOfRestMin = 50;
        this.scrollOfResMax = 80;
        this.scrollOfRestFailMin = 5;
        this.scrollOfResFailMax = 35;
        this.displayname = LocalUtils.colorize("&8&l&nOld &6&l&nLegendary&8&l&n Scroll");
        this.lore = LocalUtils.colorize(Arrays.asList("&7This is an old scroll that has been lost",
                "&7for a long time. When dusting off it you","&7you can find new scrolls.","",
                "&7Rarity: &6&lLegendary","&eRight click to dust off."));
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

    public void setScrollOfRestRate(int scrollOfRestMin, int scrollOfResMax) {
        if(scrollOfRestMin > scrollOfResMax) {
            this.scrollOfRestMin = 50;
            this.scrollOfResMax = 80;
        } else {
            this.scrollOfRestMin = scrollOfRestMin;
            this.scrollOfResMax = scrollOfResMax;
        }
    }

    public int randomScrollOfRestPercent() {
        return ThreadLocalRandom.current().nextInt(scrollOfRestMin, scrollOfResMax+1);
    }

    public void setScrollOfRestFailRate(int scrollOfRestFailMin, int scrollOfResFailMax) {
        if(scrollOfRestFailMin > scrollOfResFailMax) {
            this.scrollOfRestFailMin = 5;
            this.scrollOfResFailMax = 35;
        } else {
            this.scrollOfRestFailMin = scrollOfRestFailMin;
            this.scrollOfResFailMax = scrollOfResFailMax;
        }
    }

    public int randomScrollOfRestFailPercent() {
        return ThreadLocalRandom.current().nextInt(scrollOfRestFailMin, scrollOfResFailMax+1);
    }
}
