// Stand-in for Adjust: the session failure listener.
package e1;

public interface n0_2 {
    void a(n_2 n);
}
