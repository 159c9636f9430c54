/*
 * Builds toString text as a head, then values each followed by its label. start makes a new
 * builder, and appendFields extends one already begun.
 */
package unnamed;

/** Builds toString texts field by field. */
public final class StringBuilders {
    private StringBuilders() {}

    public static StringBuilder start(String head, Object value, String label, Object value2, String label2) {
        return new StringBuilder(head).append(value).append(label).append(value2).append(label2);
    }

    public static void appendFields(StringBuilder sb, Object value, String label, Object value2, String label2) {
        sb.append(value).append(label).append(value2).append(label2);
    }
}
