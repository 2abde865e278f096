package checks;

/**
 * Null checks for parameters and expressions; each failure throws NullPointerException naming
 * what was null.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwNullError() {
        throw new NullPointerException();
    }
}
