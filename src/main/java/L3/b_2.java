/*
 * A subclass of r1.a_2 whose protected constructor always passes 0.
 */
package L3;

public final class b_2 extends r1.a_2
{
    protected b_2() {
        super(0);
    }
}
