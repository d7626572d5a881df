// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack (no registry here serves the Bukkit API).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();
    // NBT tags: compounds are maps, int arrays lists of Integer
    private Map<String, Object> tags = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // A copy; changes count once given back with setItemMeta.
    public ItemMeta getItemMeta() {
        // Never null here; Bukkit returns null for an AIR stack.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }

    // Stand-in: the item's NBT tags ("RepairCost" is one, as in the game), read and written by the NBT-API stand-in.
    public Map<String, Object> getTags() {
        return tags;
    }

    // Type, meta and tags alike; the amount aside.
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta) && tags.equals(other.tags);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta, tags);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            copy.tags = copy(tags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, value) -> copy.put(key, value instanceof Map ? copy((Map<String, Object>) value)
                : value instanceof List ? new ArrayList<>((List<?>) value) : value));
        return copy;
    }

    // Stand-in: no stack, AIR, or an amount used up to 0 (the game then removes the stack).
    public static boolean empty(ItemStack item) {
        return item == null || item.type == Material.AIR || item.amount < 1;
    }

    // e.g. PAPER x1 "Scroll" lore=["a", "b"] model=7 tags={RepairCost=3}, colour codes stripped
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type + " x" + amount);
        if (meta.hasDisplayName()) {
            text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        }
        if (meta.hasLore()) {
            text.append(" lore=").append(meta.getLore().stream().map(line -> "\"" + ChatColor.stripColor(line) + "\"")
                    .collect(Collectors.joining(", ", "[", "]")));
        }
        if (meta.hasCustomModelData()) {
            text.append(" model=").append(meta.getCustomModelData());
        }
        if (!tags.isEmpty()) {
            text.append(" tags=").append(tags);
        }
        return text.toString();
    }
}
