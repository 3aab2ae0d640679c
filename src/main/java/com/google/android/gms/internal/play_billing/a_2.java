package com.google.android.gms.internal.play_billing;

import device.BrandHandler;

/**
 * The project's own class under an outside package name: the adapter for oppo, oneplus and
 * realme devices.
 */
public class a_2 implements BrandHandler {
    public boolean a;
}
