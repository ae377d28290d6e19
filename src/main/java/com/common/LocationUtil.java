/*
 * Reads the device's last known location and turns coordinates into place names with the
 * platform's Geocoder. requestLastLocation first checks that the network or GPS provider is on. It
 * then asks LocationManager for the best enabled provider that meets low-power, fine-accuracy
 * criteria, and hands any cached fix straight to the caller's callback. reverseGeocode backs
 * getCountryName and getLocality, which fall back to "unknown" when no address is found. The
 * manager and callback sit in static fields shared by all calls.
 */
package com.common;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil
{
  /**
   * Set on every requestLastLocation call that has a callback, even when location turns out to be
   * off; a later call overwrites both.
   */
  private static LocationManager locationManager;
  private static LocationCallback listener;
  
  public static abstract interface LocationCallback
  {
    public abstract void onLocationReceived(Location paramLocation);
  }
  
  /**
   * Returns true when either the network or the GPS provider is enabled; any Throwable, such as
   * one from a missing location service, is logged and yields false.
   */
  public static boolean isLocationEnabled(Context paramContext)
  {
	  boolean flag = false;
    try
    {
      LocationManager localLocationManager = (LocationManager)paramContext.getSystemService("location");
      if ((!localLocationManager.isProviderEnabled("network")) && (!localLocationManager.isProviderEnabled("gps"))) {
        return flag;
      }
      return true;
    }
    catch (Throwable localThrowable)
    {
      ThrowableExtension.printStackTrace(localThrowable);
    }
    return false;
  }
  
  /**
   * Returns false only for a null callback or disabled providers; true means a lookup ran, not
   * that a fix exists, since the callback runs synchronously and only when a cached location is
   * present.
   */
  public static boolean requestLastLocation(Context paramContext, LocationCallback paramLocationCallback)
  {
    if (paramLocationCallback == null) {
      return false;
    }
    locationManager = (LocationManager)paramContext.getSystemService("location");
    listener = paramLocationCallback;
    if (!isLocationEnabled(paramContext)) {
      return false;
    }
    // enabledOnly is true, so only providers that are currently enabled are considered.
    String provider = locationManager.getBestProvider(createCriteria(), true);
    Location location = locationManager.getLastKnownLocation(provider);
    if (location != null) {
    	paramLocationCallback.onLocationReceived(location);
    }
    return true;
  }
  
  /**
   * Asks for fine accuracy and power requirement 1 (Criteria.POWER_LOW), with no cost, speed,
   * bearing or altitude needs.
   */
  private static Criteria createCriteria()
  {
    Criteria localCriteria = new Criteria();
    localCriteria.setAccuracy(Criteria.ACCURACY_FINE);
    localCriteria.setSpeedRequired(false);
    localCriteria.setCostAllowed(false);
    localCriteria.setBearingRequired(false);
    localCriteria.setAltitudeRequired(false);
    localCriteria.setPowerRequirement(1);
    return localCriteria;
  }
  
  /**
   * paramDouble1 is latitude and paramDouble2 longitude, the order getFromLocation takes; at most
   * one English-language address is requested, and null comes back for an empty list or an
   * IOException.
   */
  public static Address reverseGeocode(Context paramContext, double paramDouble1, double paramDouble2)
  {
    Geocoder localGeocoder = new Geocoder(paramContext, Locale.ENGLISH);
    try
    {
      List localList = localGeocoder.getFromLocation(paramDouble1, paramDouble2, 1);
      if (localList.size() > 0) {
        return (Address)localList.get(0);
      }
    }
    catch (IOException localIOException)
    {
      ThrowableExtension.printStackTrace(localIOException);
    }
    return null;
  }
  
  public static String getCountryName(Context paramContext, double paramDouble1, double paramDouble2)
  {
    Address localAddress = reverseGeocode(paramContext, paramDouble1, paramDouble2);
    // A missing address maps to the literal "unknown" rather than null.
    if (localAddress == null) {
      return "unknown";
    }
    return localAddress.getCountryName();
  }
  
  public static String getLocality(Context paramContext, double paramDouble1, double paramDouble2)
  {
    Address localAddress = reverseGeocode(paramContext, paramDouble1, paramDouble2);
    if (localAddress == null) {
      return "unknown";
    }
    return localAddress.getLocality();
  }
}
