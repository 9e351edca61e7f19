// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegSession (FFmpegKit is retired and not
// served). A plain stand-in: it hands the file back as it is (see FFmpegKit).
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFmpegSession extends AbstractSession {

    FFmpegSession(String[] arguments) {
        super(arguments);
    }

    /** Copies the -i input to the output (the last argument); -y allows replacing it. */
    void run() {
        String[] arguments = arguments();
        String input = null;
        boolean overwrite = false;
        for (int i = 0; i < arguments.length; i++) {
            if ("-i".equals(arguments[i]) && i + 1 < arguments.length) {
                input = arguments[i + 1];
            } else if ("-y".equals(arguments[i])) {
                overwrite = true;
            }
        }
        String output = arguments.length > 0 ? arguments[arguments.length - 1] : null;
        if (input == null || output == null || output.equals(input)) {
            log("stand-in: no input and separate output in the command");
            complete(1, "");
            return;
        }
        File inputFile = new File(input);
        File outputFile = new File(output);
        if (!inputFile.isFile()) {
            log("stand-in: " + input + ": No such file");
            complete(1, "");
            return;
        }
        if (outputFile.exists() && !overwrite) {
            log("stand-in: " + output + " already exists");
            complete(1, "");
            return;
        }
        try {
            Files.copy(inputFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            log("stand-in: cannot write " + output + ": " + e.getMessage());
            complete(1, "");
            return;
        }
        log("stand-in: " + input + " handed back unchanged as " + output);
        complete(ReturnCode.SUCCESS, "");
    }
}
