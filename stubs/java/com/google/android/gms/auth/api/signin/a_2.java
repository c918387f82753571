// Stand-in for Google Sign-In (GoogleSignIn): clients and the last signed-in account, shared by all.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class a_2 {
    static GoogleSignInAccount lastAccount;
    // For tests: no network, so sign-in and achievement requests fail.
    public static boolean offline;

    public static b_2 a(Activity activity, GoogleSignInOptions options) {
        return new b_2();
    }

    public static GoogleSignInAccount c(Context context) {
        return lastAccount;
    }

    // For tests: signs the local player out.
    public static void reset() {
        lastAccount = null;
        offline = false;
    }
}
