package androidx.databinding;

/**
 * The app's data binding component. The app's bindings use only static binding adapters, so it
 * declares no adapter getters.
 */
public interface DataBindingComponent {
}
