// Stand-in for Google Sign-In (GoogleSignInClient): silent sign-in succeeds with the local player
// unless offline.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.offline) {
            return Task.forException(new ApiException());
        }
        if (GoogleSignIn.lastAccount == null) {
            GoogleSignIn.lastAccount = new GoogleSignInAccount();
        }
        return Task.forResult(GoogleSignIn.lastAccount);
    }
}
