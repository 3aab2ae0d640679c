/*
 * Holds the numeric code that SdkUtils.createBrandAdapter picks for a brand; tests read it to see
 * which brand matched.
 */
package brand;

import device.BrandHandler;

public class BrandAdapter implements BrandHandler {
    /**
     * 4 huawei, honor or an EMUI/HarmonyOS property; 5 meizu; 6 nubia; 7 samsung; 8 vivo;
     * 9 xiaomi.
     */
    public final int brandCode;

    public BrandAdapter(int brandCode) {
        this.brandCode = brandCode;
    }
}
