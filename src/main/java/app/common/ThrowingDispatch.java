/*
 * A Dispatcher whose dispatch always throws what Strings.failure builds from the value, ignoring
 * the target; one shared INSTANCE is exposed.
 */
package app.common;

import app.callback.Dispatcher;
import app.util.Strings;

public final class ThrowingDispatch implements Dispatcher {
    public static final ThrowingDispatch INSTANCE = new ThrowingDispatch();

    static {
        // This registration runs once, on class load, after INSTANCE is created.
        Strings.install(Strings.attach(Intent2.class, Strings.wrap(Strings.attach(Intent2.class, Strings.wrap(Strings.attach(Intent2.class, Strings.wrap(Strings.attach(Intent2.class, Strings.wrap(Strings.attach(Intent2.class, new AppSettings(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void dispatch(Object value, Object target) {
        throw Strings.failure(value);
    }
}
