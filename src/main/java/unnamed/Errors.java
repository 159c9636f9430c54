package unnamed;

public final class Errors {
    public static String appendLocation(int location, String suffix, StringBuilder builder) {
        return builder.append(location).append(suffix).toString();
    }
}
