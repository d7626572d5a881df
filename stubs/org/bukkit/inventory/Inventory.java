// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory (no registry here serves the Bukkit API).
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    // Stand-in: the title of the window (on 1.16 the view holds it).
    public String getTitle() {
        return title;
    }

    // The live stack in the slot; null when empty (a stack used up to 0 is removed, as in the game).
    public ItemStack getItem(int slot) {
        if (ItemStack.empty(items[slot])) {
            items[slot] = null;
        }
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = ItemStack.empty(item) ? null : item.clone();
    }

    // As in the game: first tops up similar stacks, then fills empty slots; returns index -> what did not fit.
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < add.length; n++) {
            ItemStack item = add[n];
            // Null and air are skipped here; Bukkit rejects a null element.
            if (ItemStack.empty(item)) {
                continue;
            }
            int rest = item.getAmount();
            int max = item.getType().getMaxStackSize();
            for (int slot = 0; slot < items.length && rest > 0; slot++) {
                ItemStack have = getItem(slot);
                if (have != null && have.isSimilar(item) && have.getAmount() < max) {
                    int put = Math.min(rest, max - have.getAmount());
                    have.setAmount(have.getAmount() + put);
                    rest -= put;
                }
            }
            for (int slot = 0; slot < items.length && rest > 0; slot++) {
                if (getItem(slot) == null) {
                    items[slot] = item.clone();
                    items[slot].setAmount(Math.min(rest, max));
                    rest -= items[slot].getAmount();
                }
            }
            if (rest > 0) {
                ItemStack over = item.clone();
                over.setAmount(rest);
                left.put(n, over);
            }
        }
        return left;
    }
}
