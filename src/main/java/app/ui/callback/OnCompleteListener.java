/*
 * Single-method callback signalling that an operation has finished.
 */
package app.ui.callback;

public interface OnCompleteListener {
    void onComplete();
}
