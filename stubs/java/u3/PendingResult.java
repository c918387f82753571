// Stand-in for Google Play services PendingResult: already complete; e(callback) answers at once.
package u3;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void e(m_2<R> callback) {
        callback.a(result);
    }
}
