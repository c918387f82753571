// Stand-in for Adjust: the event failure listener.
package e1;

public interface l0_2 {
    void a(j_2 j);
}
