/*
 * Immutable value holding a piece of text with its x and y position, right edge and height. equals
 * and hashCode cover all five fields, so equal tokens hash alike and can serve as map keys or set
 * members.
 */
package app.business;

import kotlin.jvm.internal.Intrinsics;

public final class TableToken {
    public final String text;
    public final float x;
    public final float y;
    public final float right;
    public final float height;

    public TableToken(String text, float x, float y, float right, float height) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.right = right;
        this.height = height;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TableToken tableToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, tableToken.text)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==;
        // Float.hashCode in hashCode follows the same rules.
        if (Float.compare(this.x, tableToken.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, tableToken.y) != 0) {
            return false;
        }
        if (Float.compare(this.right, tableToken.right) != 0) {
            return false;
        }
        return Float.compare(this.height, tableToken.height) == 0;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines the fields in declaration order with the usual multiplier of 31.
        int result = this.text.hashCode() * 31;
        result = (Float.hashCode(this.x) + result) * 31;
        result = (Float.hashCode(this.y) + result) * 31;
        result = (Float.hashCode(this.right) + result) * 31;
        return Float.hashCode(this.height) + result;
    }

    @Override // java.lang.Object
    public String toString() {
        return "TableToken(text=" + this.text + ", x=" + this.x + ", y=" + this.y + ", right=" + this.right + ", height=" + this.height + ")";
    }

}
