// Stand-in for Adjust: the log level.
package e1;

public enum h0_2 {
    VERBOSE
}
