package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the app declares no binding adapters of
 * its own, so the component has no getters.
 */
public interface DataBindingComponent {
}
