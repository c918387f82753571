// Stand-in for Adjust: the event success listener.
package e1;

public interface m0_2 {
    void a(k_2 k);
}
