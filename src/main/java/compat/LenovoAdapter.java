/*
 * A marker BrandHandler with two public flags, both false until set.
 */
package compat;

import device.BrandHandler;

// The adapter for lenovo and zuk devices.
public class LenovoAdapter implements BrandHandler {
    public boolean isSupported;
    public boolean isChecked;
}
