/*
 * Holds a restoration percent and fail rate, built from explicit numbers or read from an item's
 * NBT int array. Both paths clamp restoration to 1..100 and the fail rate to 0..100. Only reading
 * from an item can mark the result invalid.
 */
package com.selnebex.betterrepair.items;

import com.selnebex.betterrepair.others.NbtTags;

import de.tr7zw.nbtapi.NBTItem;

import javax.annotation.Nonnull;

import org.bukkit.inventory.ItemStack;

public class ScrollOfRestoration {
    private int restorationPercent;
    private int failRate;
    private boolean valid;

    public ScrollOfRestoration(int restorationPercent, int failRate) {
        this.valid = true;
        this.restorationPercent = Math.max(1,Math.min(100,restorationPercent));
        this.failRate = Math.max(0,Math.min(100,failRate));
    }

    /**
     * Starts from 1 percent and fail rate 100 and ends invalid unless the item is non-null and its
     * NBT array has at least two entries, read as restoration then fail rate; for example [150,
     * -5] becomes 100 and 0.
     */
    public ScrollOfRestoration(ItemStack itemStack) {
        this.restorationPercent = 1;
        this.failRate = 100;
        this.valid = true;
        if(itemStack != null) {
            NBTItem nbtItem = new NBTItem(itemStack);
            if(nbtItem.hasKey(NbtTags.SCROLL_OF_RESTORATION)) {
                int[] values = nbtItem.getIntArray(NbtTags.SCROLL_OF_RESTORATION);
                if(values.length >= 2) {
                    this.restorationPercent = Math.max(1, Math.min(100,values[0]));
                    this.failRate = Math.max(0,Math.min(100,values[1]));
                    return;
                }
            }
        }
        this.valid = false;
    }

    public int getRestorationPercent() {
        return restorationPercent;
    }

    public int getFailRate() {
        return failRate;
    }

    public boolean isValid() {
        return valid;
    }

    @Nonnull
    public static ScrollOfRestoration loadFromItemstack(ItemStack itemStack) {
        return new ScrollOfRestoration(itemStack);
    }
}
