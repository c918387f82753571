// Stand-in for Google Mobile Ads: a failed load's error.
package u2;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
