// Stand-in for the Sud game SDK runtime's RuntimeHost (renamed package tech.renlefen.runtime, no
// artifact served): the host a runtime view belongs to. KeyboardAwareLayout only keeps it.
package tech.renlefen.runtime.core;

public interface RuntimeHost {
}
