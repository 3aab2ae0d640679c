package device;

/**
 * What SdkUtils.createBrandAdapter gives for a recognised device brand.
 */
public interface BrandHandler {
}
