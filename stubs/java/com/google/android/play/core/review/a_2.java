// Stand-in for Play In-App Review: the factory of the review manager.
package com.google.android.play.core.review;

import android.content.Context;

public class a_2 {
    public static m5.a_2 a(Context context) {
        return new m5.a_2();
    }
}
