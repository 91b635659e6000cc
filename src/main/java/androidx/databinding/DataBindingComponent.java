package androidx.databinding;

/**
 * Generated per app by Android's data binding build step and found in no published artifact. The
 * app's layouts use no binding adapters that need instances, so it declares no getters.
 */
public interface DataBindingComponent {
}
