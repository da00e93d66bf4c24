// Stand-in for an ad service's interstitial: the code only holds a field of this type.
package com.startapp.android.publish;

public class StartAppAd {
}
