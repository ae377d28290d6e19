// Stand-in for the private ad module com.example.king.adlibrary (not published): a loaded native ad.
package com.example.king.adlibrary.facebook.bean;

import com.facebook.ads.NativeAd;

public class FacebookAdBean {
    public NativeAd ad;
}
