package com.selnebex.betterrepair.others;

/**
 * Key strings for NBT data stored on items. Changing a value leaves items already tagged with the
 * old key unrecognised.
 */
public class NbtTags {
    public static String OLD_SCROLL = "betterrepair-oldscroll"; // The string, rarity value in a scroll
    public static String SCROLL_OF_RESTORATION = "betterrepair-scrollofrestoration"; // Used in old scroll to remove repaircost from items
    public static String RESTORER_CRYSTAL = "betterrepair-restorercrystal"; // Used in items to mark it
    public static String RESTORER_CRYSTAL_MODE = "betterrepair-restorercrystal-mode"; // Used in items to mark repair cost
    public static String RESTORER_CRYSTAL_DATE = "betterrepair-restorercrystal-date"; // Used in items to store the date
    public static String MYSTERY_DUST = "betterrepair-mysterydust"; // Used in items to change the rarity
    public static String EFFICIENCY_DUST = "betterrepair-efficiencydust"; // Used in items to mark if it has repair efficiency upgrade
    public static String SECURITY_DUST = "betterrepair-securitydust"; // Used in crystal to know if it has security dust
}
