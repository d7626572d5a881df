/*
 * Matches each item to whatever Material name the running server knows, listing the older and
 * newer names for the same item. Each constant tries its candidate names in order and keeps the
 * first that Material.valueOf accepts. valueFrom looks a constant up by its exact name.
 */
package com.selnebex.betterrepair.others;

import org.bukkit.Material;

public enum Materials {
    GUNPOWDER("GUNPOWDER", "SULPHUR"),
    SULPHUR("GUNPOWDER", "SULPHUR"),

    ENDER_EYE("ENDER_EYE", "EYE_OF_ENDER"),
    EYE_OF_ENDER("ENDER_EYE", "EYE_OF_ENDER"),

    PORK("PORK", "PORKCHOP"),
    PORKCHOP("PORK", "PORKCHOP"),

    GRILLED_PORK("GRILLED_PORK", "COOKED_PORKCHOP"),
    COOKED_PORKCHOP("GRILLED_PORK", "COOKED_PORKCHOP"),

    CLOCK("CLOCK", "WATCH"),
    WATCH("CLOCK", "WATCH"),

    MELON_BLOCK("MELON_BLOCK", "MELON"),

    MOB_SPAWNER("MOB_SPAWNER", "SPAWNER"),
    SPAWNER("MOB_SPAWNER", "SPAWNER"),

    BREWING_STAND_ITEM("BREWING_STAND_ITEM", "BREWING_STAND"),
    CAULDRON_ITEM("CAULDRON_ITEM", "CAULDRON"),

    SPECKLED_MELON("SPECKLED_MELON", "GLISTERING_MELON_SLICE"),
    GLISTERING_MELON_SLICE("SPECKLED_MELON", "GLISTERING_MELON_SLICE"),

    SUGAR_CANE_BLOCK("SUGAR_CANE_BLOCK", "SUGAR_CANE"),

    WOOL("WOOL", "WHITE_WOOL"),
    WHITE_WOOL("WOOL", "WHITE_WOOL"),

    WOOD("WOOD", "OAK_PLANKS"),
    OAK_PLANKS("WOOD", "OAK_PLANKS"),

    WORKBENCH("WORKBENCH", "CRAFTING_TABLE"),
    CRAFTING_TABLE("WORKBENCH", "CRAFTING_TABLE"),

    ENCHANTING_TABLE("ENCHANTMENT_TABLE", "ENCHANTING_TABLE"),
    ENCHANTMENT_TABLE("ENCHANTMENT_TABLE", "ENCHANTING_TABLE"),

    /**
     * The skull and head constants fall back to SKULL_ITEM when their own name is unknown.
     */
    WITHER_SKELETON_SKULL("WITHER_SKELETON_SKULL", "SKULL_ITEM"),

    SKELETON_SKULL("SKELETON_SKULL", "SKULL_ITEM"),

    ZOMBIE_HEAD("ZOMBIE_HEAD", "SKULL_ITEM"),

    CREEPER_HEAD("CREEPER_HEAD", "SKULL_ITEM"),

    DRAGON_HEAD("DRAGON_HEAD", "SKULL_ITEM"),

    PLAYER_HEAD("PLAYER_HEAD", "SKULL_ITEM"),

    SEEDS("SEEDS", "WHEAT_SEEDS"),
    WHEAT_SEEDS("SEEDS", "WHEAT_SEEDS"),

    RAW_FISH("RAW_FISH", "COD"),

    RAW_CHICKEN("RAW_CHICKEN", "CHICKEN"),
    CHICKEN("RAW_CHICKEN", "CHICKEN"),

    RAW_BEEF("RAW_BEEF", "BEEF"),
    BEEF("RAW_BEEF", "BEEF"),

    SALMON("RAW_FISH", "SALMON"),
    COD("RAW_FISH", "COD"),

    COOKED_FISH("COOKED_FISH", "COOKED_COD"),
    COOKED_COD("COOKED_FISH", "COOKED_COD"),

    SMOOTH_BRICK("SMOOTH_BRICK", "STONE_BRICKS"),
    STONE_BRICKS("SMOOTH_BRICK", "STONE_BRICKS"),

    MUSHROOM_SOUP("MUSHROOM_SOUP", "MUSHROOM_STEW"),

    SUSPICIOUS_STEW("SUSPICIOUS_STEW", "MUSHROOM_SOUP"),

    BEETROOT_SOUP("BEETROOT_SOUP", "MUSHROOM_SOUP"),

    MUSHROOM_STEW("MUSHROOM_SOUP", "MUSHROOM_STEW"),

    /**
     * Three candidates are given here: if neither totem name exists, NETHER_STAR is used.
     */
    TOTEM("TOTEM", "TOTEM_OF_UNDYING", "NETHER_STAR"),
    TOTEM_OF_UNDYING("TOTEM", "TOTEM_OF_UNDYING", "NETHER_STAR"),

    STAINED_GLASS("STAINED_GLASS", "WHITE_STAINED_GLASS"),

    CARROT_ITEM("CARROT_ITEM", "CARROT");

    /**
     * This stays null when none of the constant's candidate names is a valid Material.
     */
    private Material material = null;

    Materials(String... materials) {
        // Look for loadable material as String
        for(String material : materials) {
            // A name that is not valid throws, and the throw is caught so the loop moves on to the
            // next candidate. For example, GUNPOWDER tries "GUNPOWDER" first, and "SULPHUR" only
            // if that fails.
            try {
                this.material = Material.valueOf(material);
                // If found a valid one skip
                break;
            }catch (Exception e) {}
        }
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * Unlike Materials.valueOf, this returns null instead of throwing for an unknown name. It
     * compares names exactly, so "gunpowder" finds nothing.
     */
    public static Materials valueFrom(String s) {
        for(Materials value : Materials.values()) {
            if(value.name().equals(s)) return value;
        }
        return null;
    }
}
