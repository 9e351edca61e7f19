// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler
// generates for an app (runtime not served). The project's binding adapters are all static, so
// the component carries no adapter getters.
package androidx.databinding;

/**
 * Handed through inflate/bind to the generated bindings. No binding adapter here needs an
 * instance, so there is nothing to get from it.
 */
public interface DataBindingComponent {
}
