// Stand-in for Facebook Audience Network's AdChoicesView (the SDK is not served here): the empty
// "AdChoices" badge of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
