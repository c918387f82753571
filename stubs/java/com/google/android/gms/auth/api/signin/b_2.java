// Stand-in for Google Sign-In (GoogleSignInClient): silent sign-in succeeds with the local player
// unless offline.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class b_2 {
    b_2() {
    }

    public Task<GoogleSignInAccount> y() {
        if (a_2.offline) {
            return Task.forException(new u3.b_2());
        }
        if (a_2.lastAccount == null) {
            a_2.lastAccount = new GoogleSignInAccount();
        }
        return Task.forResult(a_2.lastAccount);
    }
}
