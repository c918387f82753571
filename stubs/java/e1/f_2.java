// Stand-in for Adjust: an ad revenue record (source, revenue, currency); keeps what it is given.
package e1;

public class f_2 {
    final String source;
    Double revenue;
    String currency;

    public f_2(String source) {
        this.source = source;
    }

    public void c(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "source=" + source + " revenue=" + revenue + " currency=" + currency;
    }
}
