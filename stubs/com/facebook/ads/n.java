// Stand-in for the native ad view attributes of Facebook's audience network SDK: it keeps nothing.
package com.facebook.ads;

public class n {

    public n a(int backgroundColor) {
        return this;
    }

    public n b(int titleTextColor) {
        return this;
    }

    public n c(int buttonColor) {
        return this;
    }
}
