// Stand-in for the Sud game SDK runtime's InputController (renamed package tech.renlefen.runtime, no
// artifact served): the text input of a runtime view, told when the soft keyboard shows or hides.
package tech.renlefen.runtime.component.input;

public interface InputController {

    /** True while the input is in use; the layout holds its size meanwhile. */
    boolean isActive();

    void onKeyboardStateChanged();
}
