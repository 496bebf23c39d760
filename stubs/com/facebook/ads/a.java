// Stand-in for an ad of Facebook's audience network SDK.
package com.facebook.ads;

public interface a {
}
