// Stand-in for an ad error of Facebook's audience network SDK.
package com.facebook.ads;

public class c {
}
