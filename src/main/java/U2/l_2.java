// Stands for kotlin.jvm.functions.Function1, whose invoke the files name g.
package U2;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
  Object g(Object value);

  @Override
  default Object invoke(Object value) {
    return g(value);
  }
}
