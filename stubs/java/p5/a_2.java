// Stand-in for Play In-App Review's task complete listener.
package p5;

public interface a_2<T> {
    void a(e_2<T> task);
}
