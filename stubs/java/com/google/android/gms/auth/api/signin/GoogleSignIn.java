// Stand-in for Google Sign-In (GoogleSignIn): clients and the last signed-in account, shared by all.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount;
    // For tests: no network, so sign-in and achievement requests fail.
    public static boolean offline;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    // For tests: signs the local player out.
    public static void reset() {
        lastAccount = null;
        offline = false;
    }
}
