package androidx.databinding;

/**
 * What the data-binding compiler generates when a project has no binding adapters of its own: an empty component.
 */
public interface DataBindingComponent {
}
