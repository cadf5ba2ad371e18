// Stands for kotlin.jvm.functions.Function2, whose invoke the files name c.
package U2;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
  Object c(Object first, Object second);

  @Override
  default Object invoke(Object first, Object second) {
    return c(first, second);
  }
}
