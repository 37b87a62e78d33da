/*
 * Checks three visible rules of EventBus. Events published before enablePublishingAndFlushPending
 * wait, then go out in order. Each subscription's handler runs on its own executor, and
 * subscribing the same handler again replaces the first subscription. Unsubscribe stops delivery.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
    private final List<String> recebidos = new ArrayList<>();
    private final EventHandler<String> handler = evento -> recebidos.add(evento.getPayload());
    /**
     * Runnable::run runs handlers on the publishing thread, so results can be asserted right after
     * publish.
     */
    private final EventBus bus = new EventBus(Runnable::run);

    private void publicar(String texto) {
        bus.publish(new Event<>(String.class, texto));
    }

    @Test
    public void eventsWaitUntilReleasedThenGoOutInOrderAndLaterOnesGoStraightOut() {
        bus.subscribe(String.class, handler);
        publicar("a");
        publicar("b");
        assertEquals(List.of(), recebidos);

        bus.enablePublishingAndFlushPending();
        assertEquals(List.of("a", "b"), recebidos);
        // A second call must not deliver a and b again.
        bus.enablePublishingAndFlushPending();
        publicar("c");
        assertEquals(List.of("a", "b", "c"), recebidos);
    }

    @Test
    public void eachHandlerRunsOnItsExecutorAndSubscribingAgainReplacesIt() {
        List<Runnable> primeiro = new ArrayList<>();
        List<Runnable> segundo = new ArrayList<>();
        bus.enablePublishingAndFlushPending();
        bus.subscribe(String.class, (Executor) primeiro::add, handler);
        // Same type and handler as the line above, so this replaces the primeiro subscription.
        bus.subscribe(String.class, (Executor) segundo::add, handler);

        publicar("a");

        assertEquals(0, primeiro.size());
        assertEquals(1, segundo.size());
        // The handler runs only once its queued task is run by hand.
        assertEquals(List.of(), recebidos);
        segundo.get(0).run();
        assertEquals(List.of("a"), recebidos);
    }

    @Test
    public void unsubscribeStopsDelivery() {
        bus.enablePublishingAndFlushPending();
        bus.subscribe(String.class, handler);
        bus.unsubscribe(String.class, handler);

        publicar("a");

        assertEquals(List.of(), recebidos);
    }
}
