/*
 * Holds a public static HashSet, a, which the static initializer fills once with six constants
 * from s3.a_2 and B3.a_2.
 */
package L3;

import java.util.HashSet;

public abstract class a_2 {
    public static final HashSet a;

    static {
        // Definir conjuntos
        HashSet set = new HashSet<>();
        HashSet otherSet = new HashSet<>();
        a = new HashSet<>();

        set.add(H3.a_2.h);
        set.add(C3.a_2.i);
        set.add(C3.a_2.j);
        set.add(C3.a_2.k);
        set.add(C3.a_2.l);

        otherSet.add(H3.a_2.g);
        otherSet.add(H3.a_2.f);
        otherSet.add(C3.a_2.e);
        otherSet.add(C3.a_2.a);
        otherSet.add(C3.a_2.f);
        otherSet.add(C3.a_2.b);
        otherSet.add(C3.a_2.g);
        otherSet.add(C3.a_2.c);
        otherSet.add(C3.a_2.h);
        otherSet.add(C3.a_2.d);

        // Because a is a HashSet, any of these constants that are equal collapse into one entry,
        // so a may hold fewer than six elements.
        a.add(s3.a_2.l);
        a.add(s3.a_2.i);
        a.add(B3.a_2.g);
        a.add(B3.a_2.h);
        a.add(B3.a_2.c);
        a.add(B3.a_2.d);
    }
}
