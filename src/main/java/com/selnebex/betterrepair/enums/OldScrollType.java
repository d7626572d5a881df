/*
 * Defines four scroll rarities, each pairing a rarity level from 0 to 3 with a default display
 * name written in ampersand colour codes. Static helpers resolve a rarity by constant name,
 * ignoring case, or by level, and return null instead of throwing when nothing matches.
 */
package com.selnebex.betterrepair.enums;

import java.util.Arrays;
import java.util.Comparator;

public enum OldScrollType {
    COMMON(0,"&8&l&nOld &9&l&nCommon&8&l&n Scroll"),
    RARE(1,"&8&l&nOld &a&l&nRare&8&l&n Scroll"),
    EPIC(2,"&8&l&nOld &5&l&nEpic&8&l&n Scroll"),
    LEGENDARY(3,"&8&l&nOld &6&l&nLegendary&8&l&n Scroll")
    ;

    private int rarityLevel;
    private String defaultDisplayname;

    OldScrollType(int rarityLevel, String defaultDisplayname) {
        this.rarityLevel = rarityLevel;
        this.defaultDisplayname = defaultDisplayname;
    }

    public int getRarityLevel() {
        return rarityLevel;
    }

    public String getDefaultDisplayname() {
        return defaultDisplayname;
    }

    /**
     * Upper-cases the input before valueOf, so "epic" resolves to EPIC; an unknown name makes
     * valueOf throw, which is caught and turned into null.
     */
    public static OldScrollType matchType(String toCheck) {
        if(toCheck == null) return null;
        try {
            return valueOf(toCheck.toUpperCase());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static OldScrollType matchType(int toCheck) {
        return Arrays.stream(OldScrollType.values())
                .filter(oldScrollType -> oldScrollType.getRarityLevel() == toCheck)
                .findFirst().orElse(null);
    }

    public static boolean isValidType(String toCheck) {
        return Arrays.stream(OldScrollType.values()).anyMatch(oldScrollType -> oldScrollType.name().equalsIgnoreCase(toCheck));
    }

    public static boolean isValidType(int toCheck) {
        return Arrays.stream(OldScrollType.values()).anyMatch(oldScrollType -> oldScrollType.getRarityLevel() == toCheck);
    }

    /**
     * Compares against the highest rarity level among the constants, which is 3 from LEGENDARY: an
     * input of 2 gives true, while 3 or more gives false.
     */
    public static boolean isBetter(int toCheck) {
        return Arrays.stream(OldScrollType.values()).max(Comparator.comparingInt(OldScrollType::getRarityLevel)).get().getRarityLevel() > toCheck;
    }
}
