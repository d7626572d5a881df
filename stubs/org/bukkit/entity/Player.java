// Stand-in for the Bukkit API's org.bukkit.entity.Player (no registry here serves the Bukkit API).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements OfflinePlayer, CommandSender, InventoryHolder {
    private final String name;
    private final boolean op;
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private Inventory openInventory;
    private ItemStack cursor;

    // An op has every permission, anyone else none.
    public Player(String name, boolean op, Server server) {
        this.name = name;
        this.op = op;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows op here; Bukkit goes by each permission's default, which may
        // grant non-ops or deny ops.
        return op;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return server.getWorlds().get(0);
    }

    public Location getLocation() {
        return new Location(getWorld(), name);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name, "sound " + sound);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInMainHand(item);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    // As in the game, what is on the cursor goes back into the inventory (or drops).
    public void closeInventory() {
        openInventory = null;
        ItemStack held = cursor;
        cursor = null;
        if (!ItemStack.empty(held)) {
            inventory.addItem(held).values().forEach(left -> getWorld().dropItemNaturally(getLocation(), left));
        }
    }

    public InventoryView getOpenInventory() {
        return new InventoryView(openInventory == null ? inventory : openInventory);
    }

    // The live cursor stack; an AIR stack when empty.
    public ItemStack getItemOnCursor() {
        if (ItemStack.empty(cursor)) {
            cursor = new ItemStack(Material.AIR);
        }
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }
}
