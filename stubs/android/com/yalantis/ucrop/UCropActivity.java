// Stand-in for com.yalantis.ucrop.UCropActivity (uCrop, not served): a crop screen without cropping
// UI. It copies the source image to the destination Uri and finishes with RESULT_OK.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finishes in onCreate: RESULT_OK with the destination Uri once the source image is written
 * there, UCrop.RESULT_ERROR with the error when it can't be read or written.
 */
public class UCropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (inputUri == null || outputUri == null) {
                throw new IOException("Both input and output Uri must be given");
            }
            copy(inputUri, outputUri);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (IOException | SecurityException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void copy(Uri inputUri, Uri outputUri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(inputUri);
             OutputStream out = getContentResolver().openOutputStream(outputUri)) {
            if (in == null || out == null) {
                throw new IOException("Can't open " + (in == null ? inputUri : outputUri));
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
