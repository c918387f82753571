// Stand-in for Adjust: the session success listener.
package e1;

public interface o0_2 {
    void a(o_2 o);
}
