/*
 * String helpers. appendAll appends the parts in order, and a null part adds the text null.
 */
package text;

public final class StringHelper {
    // The string comes first, then the number: concat(-1, "negative size: ") is "negative size: -1".
    public static String concat(int i, String str) {
        return str + i;
    }

    public static void appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
    }
}
