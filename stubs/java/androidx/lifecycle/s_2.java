// Stand-in for AndroidX Lifecycle's MutableLiveData: holds one value (l sets, f gets).
package androidx.lifecycle;

public class s_2<T> {
    private volatile T value;

    public void l(T value) {
        this.value = value;
    }

    public T f() {
        return value;
    }
}
