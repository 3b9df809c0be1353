package androidx.databinding;

/**
 * The binding component the data-binding compiler generates for an app. The app declares no binding
 * adapters, so it has no members; the data-binding classes in com.belvelor.common.databinding name it.
 */
public interface DataBindingComponent {
}
