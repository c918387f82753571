// Stand-in for Google Sign-In: the signed-in account of the local player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
