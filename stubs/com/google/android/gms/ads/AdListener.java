// Stand-in for the Mobile Ads SDK's AdListener; every callback is empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void D() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void o() {
    }

    public void P() {
    }

    public void R() {
    }

    public void V() {
    }

    public void W() {
    }
}
