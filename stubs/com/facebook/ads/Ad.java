// Stand-in for Facebook Audience Network's Ad (the SDK is not served here): the common interface
// of the ads the app loads; no ad ever fills.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
