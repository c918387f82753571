// Stand-in for Adjust: a tracked event's success (passed to its listener; nothing here reports one).
package e1;

public class k_2 {
}
