// Stand-in for Adjust: a tracked session's failure (passed to its listener; nothing here reports one).
package e1;

public class n_2 {
}
