// Stand-in for Firebase Remote Config settings: built with new k_2.b_2().c(); holds nothing the app sets.
package i6;

public class k_2 {
    private k_2() {
    }

    public static class b_2 {
        public k_2 c() {
            return new k_2();
        }
    }
}
