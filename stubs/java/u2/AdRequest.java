// Stand-in for Google Mobile Ads: an ad request (it carries nothing here).
package u2;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
