package app.photo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.internal.Utility;
import com.facebook.HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;

/** Uploads photos to the {@code me/photos} edge of the current user. */
@com.facebook.internal.instrument.crashshield.AutoHandleExceptions
public abstract class PhotoUploader {

    /**
     * All three uploads post to this edge for the user of the current access token.
     */
    private static final String photosPath = "me/photos";

    /**
     * Uploads a photo for the currently authenticated user
     * @param caption caption for the photo
     * @param photoUri uri of the photo to upload
     * @param parameters parameters to use for the upload
     * @param callback callback to call when the request completes with success/failure
     */
    public static void uploadPhotoUri(
            final String caption,
            final Uri photoUri,
            final Bundle parameters,
            final GraphRequest.Callback callback
    ) throws FileNotFoundException {
        // This may be null when no user is logged in, and it is passed on unchanged.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A Uri that passes either check is uploaded as file data. Any other Uri is sent as a url
        // parameter instead.
        final boolean isLocalFileUri = Utility.isFileUri(photoUri) || Utility.isContentUri(photoUri);

        final GraphRequest request;
        if (isLocalFileUri) { // Local Uri
            request = GraphRequest.newUploadPhotoRequest(
                    accessToken, photosPath, photoUri, caption, parameters, callback);
        } else {
            // Web image Uri
            final Bundle uriRequestParameters = new Bundle();
            if (parameters != null) {
                // The caller's parameters are copied into a new bundle, so theirs is left
                // unchanged. The url and caption written afterwards override any keys with the
                // same names.
                uriRequestParameters.putAll(parameters);
            }
            uriRequestParameters.putString("url", photoUri.toString());
            // A null or empty caption is left out, so no empty caption field is sent.
            if (caption != null && !caption.isEmpty()) {
                uriRequestParameters.putString("caption", caption);
            }
            request = new GraphRequest(
                    accessToken, photosPath, uriRequestParameters, HttpMethod.POST, callback);
        }

        request.executeAsync();
    }

    /**
     * Uploads a photo for the currently authenticated user
     * @param caption caption for the photo
     * @param photo bitmap of the photo to upload
     * @param parameters parameters to use for the upload
     * @param callback callback to call when the request completes with success/failure
     */
    public static void uploadPhotoBitmap(
            final String caption,
            final Bitmap photo,
            final Bundle parameters,
            final GraphRequest.Callback callback) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Unlike the Uri variant, a bitmap is always uploaded as file data.
        final GraphRequest request = GraphRequest.newUploadPhotoRequest(
                accessToken, photosPath, photo, caption, parameters, callback);
        request.executeAsync();
    }

    /**
     * Uploads a photo for the currently authenticated user
     * @param caption caption for the photo
     * @param photoFile file containing a bitmap of the photo to upload
     * @param parameters parameters to use for the upload
     * @param callback callback to call when the request completes with success/failure
     */
    public static void uploadPhotoFile(
            final String caption,
            final File photoFile,
            final Bundle parameters,
            final GraphRequest.Callback callback
    ) throws FileNotFoundException {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final GraphRequest request = GraphRequest.newUploadPhotoRequest(
                accessToken, photosPath, photoFile, caption, parameters, callback);
        request.executeAsync();
    }
}
