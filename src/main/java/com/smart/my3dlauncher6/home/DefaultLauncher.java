/*
 * Contract for checking and requesting the default home-screen role.
 */
package com.smart.my3dlauncher6.home;

public interface DefaultLauncher {

    public Boolean isDefault();

    public void requestDefault();

}
