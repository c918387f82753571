// Stand-in for Google Play services ApiException.
package u3;

public class b_2 extends Exception {
}
