// Stand-in for Adjust: an ad revenue event; its values go to an f_2 ad revenue record.
package e1;

public class AdRevenueEvent {
    final f_2 adRevenue;

    public AdRevenueEvent(String source) {
        adRevenue = new f_2(source);
    }

    public void setRevenue(double revenue, String currency) {
        adRevenue.c(revenue, currency);
    }
}
