package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/**
 * The project's own class under an outside package name: the checked exception that
 * SdkUtils.convertBytes declares, for bytes that are no valid text.
 */
public class z extends IOException {
}
