// Stand-in for the data-binding runtime (com.android.databinding:library, not served): the
// component that supplies binding adapters to bindings. The app declares no instance adapters,
// so nothing is required of it.
package android.databinding;

public interface DataBindingComponent {
}
