// Stand-in for Google Play Billing: the consume parameters (a purchase token).
package h1;

public class d_2 {
    public final String token;

    private d_2(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder b(String token) {
            this.token = token;
            return this;
        }

        public d_2 a() {
            return new d_2(token);
        }
    }
}
