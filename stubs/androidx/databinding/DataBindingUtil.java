/*
 * Stand-in for the data-binding runtime's DataBindingUtil, which is not served here:
 * only getDefaultComponent(), the one member the app calls. No default component is set.
 */
package androidx.databinding;

public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }
}
