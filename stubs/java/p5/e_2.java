// Stand-in for Play In-App Review's task: already complete and successful; listeners run when added.
package p5;

public class e_2<T> {
    private final T result;

    public e_2(T result) {
        this.result = result;
    }

    public e_2<T> a(a_2<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean g() {
        return true;
    }

    public T e() {
        return result;
    }
}
