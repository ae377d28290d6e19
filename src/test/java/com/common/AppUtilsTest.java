/*
 * Checks two AppUtils helpers under Robolectric: the power-of-two bitmap sample size for a
 * requested width and height, and the installed-package test.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatKeepsBothSidesLargeEnough() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1000;
        // At sample 4 the 2000x1000 image is 500x250, still at least 400x200; sample 8 would give
        // 250x125, which is too small.
        assertEquals(4, AppUtils.calculateInSampleSize(options, 400, 200));
        // With a requested height of 300, sample 4 leaves a height of 250, which is below 300, so
        // 2 is the largest sample that fits.
        assertEquals(2, AppUtils.calculateInSampleSize(options, 400, 300));
        // A request taller than the 1000-pixel height allows no reduction, so the sample stays at
        // 1.
        assertEquals(1, AppUtils.calculateInSampleSize(options, 2000, 2000));
    }

    @Test
    public void onlyInstalledPackagesCount() {
        assertTrue(AppUtils.isPackageInstalled(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName()));
        // A package that was never added to the test package manager counts as not installed.
        assertFalse(AppUtils.isPackageInstalled(RuntimeEnvironment.getApplication(), "com.whatsapp"));
    }
}
