/*
 * A Dispatcher that never returns normally: dispatch throws what Strings.failure builds from value
 * and ignores target.
 */
package app.common;

import app.callback.Dispatcher;
import app.util.Strings;

public final class ThrowingSingleDispatch implements Dispatcher {
    public static final ThrowingSingleDispatch INSTANCE = new ThrowingSingleDispatch();

    static {
        // Registration runs once, when the class loads.
        Strings.install(Strings.attach(Intent2.class, Strings.wrap(Strings.attach(Intent2.class, Strings.wrap(Strings.attach(Intent2.class, new AppSettings(1)), 2)), 3)));
    }

    @Override
    public final void dispatch(Object value, Object target) {
        throw Strings.failure(value);
    }
}
