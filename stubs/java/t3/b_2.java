// Stand-in for Google Play services ConnectionResult: a failure here has no resolution.
package t3;

import android.app.Activity;
import android.content.IntentSender;

public class b_2 {
    public boolean Z1() {
        return false;
    }

    public void b2(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
