/*
 * Creates threads named operativo-http marked as daemon, so they never keep the JVM running on
 * their own.
 */
package app.http;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "operativo-http");
        thread.setDaemon(true);
        return thread;
    }
}
