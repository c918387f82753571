// Stand-in for Google Play Games (Games): the API, scope, leaderboards and achievements client.
package h4;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class e_2 {
    public static final u3.a_2 g = new u3.a_2();
    public static final String d = "games";
    public static final m4.k_2 m = new m4.k_2();

    public static a_2 a(Activity activity, GoogleSignInAccount account) {
        return new a_2();
    }
}
