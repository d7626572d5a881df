// Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory (no registry here serves the Bukkit API).
package org.bukkit.inventory;

import org.bukkit.Material;

// 36 storage slots, 0-8 the hotbar; the off hand is kept aside.
public class PlayerInventory extends Inventory {
    private int heldSlot;
    private ItemStack offHand;

    public PlayerInventory(InventoryHolder holder) {
        // Bukkit counts 41 slots, with armour and the off hand included.
        super(holder, 36, "Inventory");
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("hotbar slot " + slot + " is not 0-8");
        }
        heldSlot = slot;
    }

    // The live held stack; an AIR stack when the hand is empty.
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public ItemStack getItemInOffHand() {
        if (ItemStack.empty(offHand)) {
            offHand = new ItemStack(Material.AIR);
        }
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = ItemStack.empty(item) ? null : item.clone();
    }
}
