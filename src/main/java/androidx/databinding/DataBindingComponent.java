package androidx.databinding;

/**
 * The binding component interface the data-binding compiler generates for the application; this
 * app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
