/*
 * Stand-in for the data-binding runtime's DataBindingComponent, which is not served here.
 * The app's binding classes take it and use none of it.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
