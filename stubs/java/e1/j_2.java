// Stand-in for Adjust: a tracked event's failure (passed to its listener; nothing here reports one).
package e1;

public class j_2 {
}
