// Stand-in for Google Play services GoogleApiClient: connects at once and tells its callbacks.
package u3;

import android.content.Context;
import android.os.Bundle;

public class f_2 {
    public interface b_2 {
        void E0(int cause);

        void G0(Bundle connectionHint);
    }

    public interface c_2 {
        void N0(t3.b_2 result);
    }

    public static class a_2 {
        private b_2 callbacks;

        public a_2(Context context) {
        }

        public a_2 a(u3.a_2 api) {
            return this;
        }

        public a_2 b(b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 c(c_2 failListener) {
            return this;
        }

        public a_2 d(String scope) {
            return this;
        }

        public f_2 e() {
            return new f_2(callbacks);
        }
    }

    private final b_2 callbacks;
    private boolean connected;

    private f_2(b_2 callbacks) {
        this.callbacks = callbacks;
    }

    public void d() {
        if (!connected) {
            connected = true;
            if (callbacks != null) {
                callbacks.G0(null);
            }
        }
    }

    public void e() {
        connected = false;
    }

    public boolean n() {
        return connected;
    }

    public boolean o() {
        return false;
    }
}
