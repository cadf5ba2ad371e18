// Stands for kotlin.jvm.functions.Function1.
package U2;

public interface Function1 extends kotlin.jvm.functions.Function1<Object, Object> {
}
