/*
 * Holds one of two unrelated payloads, and the constructor used decides which. Kind 0 is a
 * remote-call descriptor: it keeps a client, a feature array, an auto-resolve flag and an index.
 * Kind 1 is a back-stack record: it keeps a data holder, owns a new empty list and starts
 * unnumbered at -1. The kind value also picks which toString branch runs.
 */
package app.core;

import java.util.ArrayList;

// kind 0 guarda una llamada remota con sus features; kind 1 es una entrada de la pila de retroceso.
public final class BackStackEntry {
    public final int kind;
    public final Object client;
    public final Object entries;
    public boolean autoResolve;
    public int index;

    public BackStackEntry(A.g activityManager, H0.c_2[] list, boolean z, int i) {
        this.kind = 0;
        this.client = activityManager;
        this.entries = list;
        // autoResolve can be true only when a feature array was given; a null list forces it to
        // false.
        this.autoResolve = list != null && z;
        this.index = i;
    }

    public BackStackEntry(n0.e_2 dataHolder) {
        this.kind = 1;
        // getClass fails fast with a NullPointerException when dataHolder is null, before any
        // field is set.
        dataHolder.getClass();
        this.entries = new ArrayList();
        this.index = -1;
        this.client = dataHolder;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder(128);
                sb.append("BackStackEntry{");
                sb.append(Integer.toHexString(System.identityHashCode(this)));
                // An index of -1 means the record is not numbered yet, so the suffix is left out;
                // index 3 gives something like BackStackEntry{1a2b3c #3}.
                if (this.index >= 0) {
                    sb.append(" #");
                    sb.append(this.index);
                }
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
