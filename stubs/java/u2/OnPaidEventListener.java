// Stand-in for Google Mobile Ads: told an impression's value.
package u2;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
