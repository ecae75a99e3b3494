// Stand-in for the Audience Network SDK's Ad; no ad network exists here.
package com.facebook.ads;

public interface Ad {
}
