// Stand-in for androidx.databinding.ObservableField (databinding-runtime, not served).
package androidx.databinding;

import java.io.Serializable;

/**
 * Holds one value and tells its observers when set() stores a different one.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private static final long serialVersionUID = 1L;

    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    /** Stores value; observers are told only when it differs from the held one. */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
