// Stand-in for the Android data-binding runtime (android.databinding, not served by any registry):
// the component handed to bindings; no binding asks it for adapters here.
package android.databinding;

public interface DataBindingComponent {
}
