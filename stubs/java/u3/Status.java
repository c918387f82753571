// Stand-in for Google Play services Status: Y1() is the status code (0 = success).
package u3;

public class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int Y1() {
        return code;
    }
}
