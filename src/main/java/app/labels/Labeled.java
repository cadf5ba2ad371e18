/*
 * A text label; MoneyComparator's mode 3 orders labels by the position of their text in a list.
 */
package app.labels;

public class Labeled {
    public final String text;

    public Labeled(String text) {
        this.text = text;
    }
}
