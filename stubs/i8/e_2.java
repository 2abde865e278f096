// Stand-in for the consent SDK's form error: a code and a message. The stand-in never fails,
// so it never makes one.
package i8;

public class e_2 {

    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
