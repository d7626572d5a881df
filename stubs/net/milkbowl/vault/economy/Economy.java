// Stand-in for Vault's net.milkbowl.vault.economy.Economy (no registry here serves Vault).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Only has and withdrawPlayer of Vault's interface.
 */
public interface Economy {
    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
