/*
 * Holds old scroll settings not tied to a rarity: an optional dust-off sound, unset by default,
 * and a force-opening flag that starts enabled.
 */
package com.selnebex.betterrepair.items.info;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class OldScrollInfo {
    private Sound dustOffSound;
    private boolean forceOpening;

    public OldScrollInfo() {
        this.dustOffSound = null;
        this.forceOpening = true;
    }

    public Sound getDustOffSound() {
        return dustOffSound;
    }

    public void setDustOffSound(Sound dustOffSound) {
        this.dustOffSound = dustOffSound;
    }

    public boolean isForceOpeningEnabled() {
        return forceOpening;
    }

    public void setForceOpening(boolean forceOpening) {
        this.forceOpening = forceOpening;
    }

    /**
     * Plays at the player's own location with volume and pitch 1, and does nothing while no sound
     * is set.
     */
    public void playDustOffSound(Player player) {
        if(dustOffSound != null) {
            player.playSound(player.getLocation(), dustOffSound, 1f, 1f);
        }
    }
}
