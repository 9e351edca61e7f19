package imagepicker;

import java.io.File;
import java.util.List;

/**
 * Hears back from the picture picker (PicturePickerHelper): onLaunch before the camera opens,
 * onSelected with the picked or shot files, whether they are burn-after-reading, and the request
 * type (0 camera, 2 album). Cancel and error have empty defaults.
 */
public interface ImageSelectListener {

    default void onLaunch() {
    }

    void onSelected(List<File> files, boolean burn, int type);

    default void onCancel() {
    }

    default void onError() {
    }
}
