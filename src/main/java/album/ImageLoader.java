/*
 * Contract for loading images into an ImageView, either from a URL string or a MediaData item, in
 * the scope of a Fragment or FragmentActivity. The gif flag and the plain and async variants are
 * left to each implementation.
 */
package album;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvolio.framework.album.easyalbum.MediaData;

import androidx.annotation.Nullable;

public interface ImageLoader {

    /**
     * The host is marked nullable, so implementations must accept a null host.
     */
    void loadFragmentUrl(@Nullable Fragment fragment, String url, ImageView view, boolean gif);

    void loadActivityUrl(@Nullable FragmentActivity activity, String url, ImageView view, boolean gif);

    void loadFragmentMedia(@Nullable Fragment fragment, MediaData item, ImageView view, boolean gif);

    void loadFragmentMediaAsync(@Nullable Fragment fragment, MediaData item, ImageView view, boolean gif);

    void loadActivityMedia(@Nullable FragmentActivity activity, MediaData item, ImageView view, boolean gif);

    void loadActivityMediaAsync(@Nullable FragmentActivity activity, MediaData item, ImageView view, boolean gif);
}
