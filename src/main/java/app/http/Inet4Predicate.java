/*
 * Returns Boolean.TRUE for an Inet4Address and FALSE for anything else, including null and IPv6
 * addresses; instance is the shared copy.
 */
package app.http;

import java.net.Inet4Address;

public final class Inet4Predicate extends V2.j_2 implements U2.l_2 {
    public static final Inet4Predicate instance = new Inet4Predicate(1);

    @Override
    public final Object g(Object obj) {
        return Boolean.valueOf(obj instanceof Inet4Address);
    }

    public Inet4Predicate(int i) {
        super(i);
    }
}
