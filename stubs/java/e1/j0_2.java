// Stand-in for Adjust: the attribution listener.
package e1;

public interface j0_2 {
    void a(g_2 g);
}
