/*
 * Holds four configuration values (two raw Lists, a Boolean and a String) in final fields set once
 * by the constructor, and compares instances by value. equals and hashCode treat every field as
 * nullable and count two nulls as equal, which keeps the two methods consistent so instances
 * behave correctly as map keys or set members.
 */
package app.data;

import java.io.Serializable;
import java.util.List;

public final class UserConfig implements Serializable {
    public final List items;
    public final Boolean enabled;
    public final String label;
    public final List options;

    public UserConfig(List items, Boolean enabled, String label, List options) {
        this.items = items;
        this.enabled = enabled;
        this.label = label;
        this.options = options;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the UserConfig class, so an object of any other class is unequal even
        // when its field values match.
        if (obj == null || UserConfig.class != obj.getClass()) {
            return false;
        }
        UserConfig userConfig = (UserConfig) obj;
        List list = this.items;
        // Each field check is null-safe: a null here equals only a null there, otherwise
        // List.equals compares the lists element by element.
        if (list != null ? !list.equals(userConfig.items) : userConfig.items != null) {
            return false;
        }
        Boolean bool = this.enabled;
        if (bool != null ? !bool.equals(userConfig.enabled) : userConfig.enabled != null) {
            return false;
        }
        String str = this.label;
        if (str != null ? !str.equals(userConfig.label) : userConfig.label != null) {
            return false;
        }
        List list2 = this.options;
        return list2 != null ? list2.equals(userConfig.options) : userConfig.options == null;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the multiplier 31, using 0 for a null field;
        // an instance whose four fields are all null hashes to 0.
        int hash = (this.items != null ? this.items.hashCode() : 0) * 31;
        Boolean bool = this.enabled;
        int hash2 = (hash + (bool != null ? bool.hashCode() : 0)) * 31;
        String str = this.label;
        int hash3 = (hash2 + (str != null ? str.hashCode() : 0)) * 31;
        List list = this.options;
        return hash3 + (list != null ? list.hashCode() : 0);
    }
}
