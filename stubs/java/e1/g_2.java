// Stand-in for Adjust: an attribution (passed to its listener; nothing here reports one).
package e1;

public class g_2 {
}
