/*
 * Routes events to handlers registered per event class, running each handler on the executor it
 * was registered with. Until enablePublishingAndFlushPending() runs, publish only queues events.
 * That call takes the queue under the lock and republishes each event, and those calls now
 * dispatch directly. Subscribing, unsubscribing and handler lookup hold the object's monitor,
 * while the handlers themselves run outside it on their executors.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Acts as both publisher and subscriber. Each event type maps to its handlers, and each handler
 * has the executor it runs on. Events published before enablePublishingAndFlushPending() is
 * called are held in pendingEvents.
 */
class EventBus implements Publisher, Subscriber {
    /**
     * Used by the two-argument subscribe when the caller gives no executor.
     */
    private final Executor defaultExecutor;
    /**
     * Keyed by the exact event class. The inner concurrent map lets publish iterate a handler set
     * while other threads change it. Each handler appears at most once per type, so subscribing it
     * again replaces its executor.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>>
            handlerMap = new HashMap();
    /**
     * Non-null while events are buffered. enablePublishingAndFlushPending() sets it to null
     * exactly once, and from then on publish dispatches directly.
     */
    private Queue<Event<?>> pendingEvents = new ArrayDeque();

    EventBus(Executor maxConcurrentExecutor) {
        this.defaultExecutor = maxConcurrentExecutor;
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Events are queued until the pending queue has been flushed
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Dispatch runs outside the lock on a live, weakly consistent view of the concurrent map,
        // so handlers added or removed during the loop may or may not be seen.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler is submitted as a separate task on its own registered executor.
            entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
        }
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> subscribers;
        subscribers = this.handlerMap.get(event.getType());
        // Types with no subscribers yield an empty set, so publishing them does nothing.
        return subscribers == null ? Collections.emptySet() : subscribers.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The inner map is created on the first subscription for a type.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap());
        }
        this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> typed, EventHandler<? super T> handlerToRemove) {
        Preconditions.checkNotNull(typed);
        Preconditions.checkNotNull(handlerToRemove);
        if (this.handlerMap.containsKey(typed)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlerMap.get(typed);
            handlers.remove(handlerToRemove);
            // Removing the emptied inner map keeps handlerMap holding only types that have at
            // least one handler.
            if (handlers.isEmpty()) {
                this.handlerMap.remove(typed);
            }
        }
    }

    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> pendingEventsToPublish = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                pendingEventsToPublish = this.pendingEvents;
                // Nulling the field under the lock makes later publish calls dispatch directly,
                // and it makes a second call to this method do nothing.
                this.pendingEvents = null;
            }
        }
        if (pendingEventsToPublish != null) {
            for (Event<?> event : pendingEventsToPublish) {
                // Queued events are replayed in their original order through publish itself,
                // outside the lock, so they reach the handlers subscribed at flush time.
                publish(event);
            }
        }
    }
}
