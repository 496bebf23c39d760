// Stand-in for the ad listener of Facebook's audience network SDK: the stand-ins never call it.
package com.facebook.ads;

public interface d {

    void a(a ad, c adError);

    void a(a ad);

    void b(a ad);

    void c(a ad);
}
