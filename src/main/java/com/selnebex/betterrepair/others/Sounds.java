/*
 * Maps each sound the plug-in uses to a Bukkit Sound that exists on the running server. Every
 * constant lists candidate enum names, newer first, and the constructor keeps the first one that
 * resolves.
 */
package com.selnebex.betterrepair.others;

import org.bukkit.Sound;

public enum Sounds {
    CHEST_OPEN("BLOCK_CHEST_OPEN", "CHEST_OPEN"),
    LEVEL_UP("ENTITY_PLAYER_LEVELUP", "LEVEL_UP"),
    ANVIL_LAND("BLOCK_ANVIL_LAND", "ANVIL_LAND"),
    EXPLODE("ENTITY_GENERIC_EXPLODE", "EXPLODE"),
    ITEM_BREAK("ENTITY_ITEM_BREAK", "ITEM_BREAK"),
    ANVIL_PLACE("BLOCK_ANVIL_PLACE", "ANVIL_LAND"),
    ANVIL_USE("BLOCK_ANVIL_USE", "ANVIL_USE");

    private Sound sound = null;

    Sounds(String... sounds) {
        // Look for loadable sound as String
        for(String sound : sounds) {
            try {
                this.sound = Sound.valueOf(sound);
                // If found a valid one skip
                break;
            }catch (Exception e) {}
        }
    }

    public Sound getSound() {
        return sound;
    }
}
