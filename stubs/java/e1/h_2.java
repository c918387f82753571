// Stand-in for Adjust: the SDK configuration; keeps what it is given.
package e1;

import android.content.Context;

public class h_2 {
    final Context context;
    final String appToken;
    final String environment;
    final boolean allowSuppressLogLevel;
    h0_2 logLevel;
    double delay;
    boolean flagG;
    boolean flagO;
    j0_2 attributionListener;
    l0_2 eventFailureListener;
    m0_2 eventSuccessListener;
    n0_2 sessionFailureListener;
    o0_2 sessionSuccessListener;

    public h_2(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
        this.allowSuppressLogLevel = allowSuppressLogLevel;
    }

    public void h(h0_2 logLevel) {
        this.logLevel = logLevel;
    }

    public void f(double delay) {
        this.delay = delay;
    }

    public void g(boolean value) {
        flagG = value;
    }

    public void o(boolean value) {
        flagO = value;
    }

    public void j(j0_2 listener) {
        attributionListener = listener;
    }

    public void k(l0_2 listener) {
        eventFailureListener = listener;
    }

    public void l(m0_2 listener) {
        eventSuccessListener = listener;
    }

    public void m(n0_2 listener) {
        sessionFailureListener = listener;
    }

    public void n(o0_2 listener) {
        sessionSuccessListener = listener;
    }
}
