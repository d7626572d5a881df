// Stand-in for NBT-API's de.tr7zw.nbtapi.NBTItem (no registry here serves NBT-API).
package de.tr7zw.nbtapi;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

// Works on a copy of the item: getItem() gives (a clone of) that copy with the changes.
public class NBTItem extends NBTCompound {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        super(null);
        this.item = item.clone();
    }

    @Override
    Map<String, Object> tags() {
        return item.getTags();
    }

    public ItemStack getItem() {
        return item.clone();
    }
}
