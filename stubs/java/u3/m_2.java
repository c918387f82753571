// Stand-in for Google Play services ResultCallback.
package u3;

public interface m_2<R> {
    void a(R result);
}
