// Stand-in for the FFmpeg engine for Android (not served): it runs Debian's ffmpeg program,
// installed by .ci/run, through ProcessBuilder when it exists; without it every command fails.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_FAILURE = 1;

    public static int execute(String[] arguments) {
        File program = new File("/usr/bin/ffmpeg");
        if (!program.canExecute()) {
            return RETURN_CODE_FAILURE;
        }
        List<String> command = new ArrayList<>(Arrays.asList(program.getPath(), "-nostdin", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        try {
            return new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (Exception e) {
            return RETURN_CODE_FAILURE;
        }
    }
}
