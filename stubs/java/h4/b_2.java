// Stand-in for Google Play Games AnnotatedData: a() is the data.
package h4;

public class b_2<T> {
    private final T data;

    public b_2(T data) {
        this.data = data;
    }

    public T a() {
        return data;
    }
}
