/*
 * Pairs a CopyOnWriteArrayList of listeners with an owner whose kind is recorded in mode. A
 * MainActivity owner gives mode 0 with enabled true; an n0.e_2 owner gives mode 1 with enabled
 * false.
 */
package app.bridge;

import com.quamebex.local.ui.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {

    public final boolean enabled;
    public final CopyOnWriteArrayList listeners;

    public int      mode;
    public Object   owner;
    public V2.g     callback;

    public ListenerRegistry(boolean connected) {
        this.enabled = connected;
        // A CopyOnWriteArrayList can be iterated while other threads add or remove listeners,
        // without a ConcurrentModificationException.
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public ListenerRegistry(MainActivity activity) {
        this(true);
        this.mode = 0;
        this.owner = activity;
    }

    public ListenerRegistry(n0.e_2 dataHolder) {
        this(false);
        this.mode = 1;
        this.owner = dataHolder;
    }
}
