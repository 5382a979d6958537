/*
 * Stand-in for the data-binding runtime's DataBindingUtil, which is not served here:
 * only getDefaultComponent(), the one member the app calls. No default component is set.
 */
package androidx.databinding;

public class DataBindingUtil {

    /**
     * This always returns null. The library returns whatever setDefaultComponent set, or null if
     * nothing was set.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }
}
