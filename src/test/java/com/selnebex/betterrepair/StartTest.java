/*
 * Checks a fresh start with an economy present: config.yml is written into the plug-in folder,
 * Vault is hooked so the shop information exists, and an operator's help command prints the admin
 * help lines.
 */
package com.selnebex.betterrepair;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest extends StandInTest {

    @Test
    void startsWritesConfigHooksEconomyAndAnswersTheCommand() {
        assertTrue(new File(folder, "plugins/BetterRepair/config.yml").isFile());
        assertTrue(plugin().isVaultHooked());
        assertNotNull(plugin().guiInformation);
        assertTrue(run("join Steve op", "Steve /betterrepair help").contains(said("Steve", "Messages.Help.Admin")));
    }
}
