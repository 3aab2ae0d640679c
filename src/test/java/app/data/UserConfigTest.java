/*
 * Checks that UserConfig equality and hashCode follow its four constructor fields, compared by
 * value.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class UserConfigTest {
    @Test
    public void equalsAndHashCodeFollowTheFields() {
        List<String> items = Arrays.asList("a", "b");
        UserConfig config = new UserConfig(items, true, "main", null);
        // This is a separate but equal list, so equality must compare list contents, not identity.
        UserConfig same = new UserConfig(Arrays.asList("a", "b"), true, "main", null);
        assertEquals(config, same);
        assertEquals(config.hashCode(), same.hashCode());
        // With every field null, the hash must be exactly 0.
        assertEquals(0, new UserConfig(null, null, null, null).hashCode());
        // The same elements in another order are unequal, so list order counts.
        assertNotEquals(config, new UserConfig(Arrays.asList("b", "a"), true, "main", null));
        assertNotEquals(config, new UserConfig(items, null, "main", null));
        assertNotEquals(config, new UserConfig(items, true, null, null));
        // An empty list must differ from null in the fourth field.
        assertNotEquals(config, new UserConfig(items, true, "main", Arrays.asList()));
        assertNotEquals(config, null);
    }
}
