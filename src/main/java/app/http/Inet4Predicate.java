/*
 * Returns Boolean.TRUE for an Inet4Address and FALSE for anything else, including null and IPv6
 * addresses; instance is the shared copy.
 */
package app.http;

import java.net.Inet4Address;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class Inet4Predicate extends Lambda implements Function1 {
    public static final Inet4Predicate instance = new Inet4Predicate(1);

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj instanceof Inet4Address);
    }

    public Inet4Predicate(int i) {
        super(i);
    }
}
