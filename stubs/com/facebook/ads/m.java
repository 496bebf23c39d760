// Stand-in for the native ad view builder of Facebook's audience network SDK: it gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class m {

    public enum a {
        HEIGHT_100
    }

    public static View a(Context context, l ad, a type, n attributes) {
        return new View(context);
    }
}
