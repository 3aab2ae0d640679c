/*
 * A marker BrandHandler with one public flag, false until a caller sets it.
 */
package compat;

import device.BrandHandler;

// The adapter for oppo, oneplus and realme devices.
public class OppoAdapter implements BrandHandler {
    public boolean isSupported;
}
