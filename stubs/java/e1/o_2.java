// Stand-in for Adjust: a tracked session's success (passed to its listener; nothing here reports one).
package e1;

public class o_2 {
}
