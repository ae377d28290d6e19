// Stand-in for Facebook Audience Network's AdIconView (the SDK is not served here): the native ad's
// icon slot; it stays empty because no ad fills.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
