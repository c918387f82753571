// Stand-in for Google Play services Api: an API a client is built for.
package u3;

public class a_2 {
}
