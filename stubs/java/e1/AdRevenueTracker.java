// Stand-in for Adjust: hands an ad revenue event on to e_2.e.
package e1;

public class AdRevenueTracker {
    public static void record(AdRevenueEvent event) {
        e_2.e(event.adRevenue);
    }
}
