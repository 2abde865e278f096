// Stand-in for AdMob's ad error: a code and a message.
package w5;

public class b_2 {

    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
