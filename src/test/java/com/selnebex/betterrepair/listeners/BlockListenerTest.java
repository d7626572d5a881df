/*
 * Checks that a tagged plug-in item cannot be placed, while a plain REDSTONE stack can.
 */
package com.selnebex.betterrepair.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnebex.betterrepair.StandInTest;

import org.junit.jupiter.api.Test;

class BlockListenerTest extends StandInTest {

    @Test
    void pluginItemsAreNotPlaced() {
        run("join Steve op", "Steve /betterrepair give securitydust Steve 5 1", "give Steve REDSTONE 1", "Steve place");
        // The place was cancelled, so the dust in slot 0 is still there.
        assertEquals(1, item("Steve", 0).getAmount());
        run("Steve hold 1", "Steve place");
        // The plain stack in slot 1 was placed and used up.
        assertNull(item("Steve", 1));
    }
}
