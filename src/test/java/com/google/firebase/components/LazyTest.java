/*
 * Checks that Lazy calls its factory only once after a successful result, that it caches even a
 * null result, and that it calls the factory again after it throws.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class LazyTest {
    /**
     * Shared by both Lazy instances in a test; JUnit makes a fresh test object for each method, so
     * it starts at 0.
     */
    private int chamadas;

    @Test
    public void theFactoryRunsOnceAndItsResultIsKeptEvenNull() {
        Object valor = new Object();
        Lazy<Object> provider = new Lazy<>(container -> {
            chamadas++;
            return valor;
        }, null);
        assertSame(valor, provider.get());
        assertSame(valor, provider.get());
        assertEquals(1, chamadas);

        Lazy<Object> nulo = new Lazy<>(container -> {
            chamadas++;
            return null;
        }, null);
        assertNull(nulo.get());
        assertNull(nulo.get());
        // The count of 2 is one call from each Lazy: null is cached because only the sentinel
        // means unset.
        assertEquals(2, chamadas);
    }

    @Test
    public void afterTheFactoryThrowsTheNextGetCallsItAgain() {
        Lazy<String> provider = new Lazy<>(container -> {
            if (++chamadas == 1) {
                throw new IllegalStateException("falhou");
            }
            return "pronto";
        }, null);
        try {
            provider.get();
            fail();
        } catch (IllegalStateException esperado) {
            assertEquals("falhou", esperado.getMessage());
        }
        assertEquals("pronto", provider.get());
        // One failed call plus one successful call.
        assertEquals(2, chamadas);
    }
}
