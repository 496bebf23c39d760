// Stand-in for the native ad of Facebook's audience network SDK: it loads nothing, so its listener
// is never called.
package com.facebook.ads;

import android.content.Context;

public class l implements a {

    public l(Context context, String placementId) {
    }

    public void a(d listener) {
    }

    public void b() {
    }
}
