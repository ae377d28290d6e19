// Stand-in for the private ad module com.example.king.adlibrary (not published): the container
// model a native ad is bound with; the app only passes it along.
package com.example.king.adlibrary.facebook.model;

public class FbAdContainer {
}
