// Stand-in for Play In-App Review's manager: the request succeeds with a ReviewInfo, the launch completes.
package m5;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import p5.e_2;

public class a_2 {
    public e_2<ReviewInfo> b() {
        return new e_2<>(new ReviewInfo());
    }

    public e_2<Void> a(Activity activity, ReviewInfo reviewInfo) {
        return new e_2<>(null);
    }
}
