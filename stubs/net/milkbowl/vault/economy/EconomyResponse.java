// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse (no registry here serves Vault).
package net.milkbowl.vault.economy;

public class EconomyResponse {
    private final boolean success;

    /**
     * Holds only success; Vault's also carries amount, balance, type and error message.
     */
    public EconomyResponse(boolean success) {
        this.success = success;
    }

    public boolean transactionSuccess() {
        return success;
    }
}
