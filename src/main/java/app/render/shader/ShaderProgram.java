/*
 * Reads vertex and fragment GLSL source from raw resources, line by line. It then compiles both
 * shaders, attaches them to a new program, links it, and stores the handle in programId.
 * Subclasses look up their attribute and uniform locations after this constructor returns. A read
 * error is printed and leaves that shader's source empty or cut short. The compile and link calls
 * then run on whatever text was read.
 */
package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShaderProgram {

    public int programId;

    public ShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        String vertexShader;
        String fragmentShader;

        String buf;

        // Read the vertex shader source from the raw resource
        StringBuilder vertexBody = new StringBuilder();
        // The resource id must name a raw resource. The reader is closed below whether or not
        // reading succeeded.
        BufferedReader vertexReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(vertexShaderId)));
        try {
            buf = vertexReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            // Setting buf to null when the first read fails skips the loop, so the source string
            // stays empty.
            buf = null;
        }
        while (buf != null) {
            try {
                // readLine strips line endings, so '\n' is appended again. Without it, a GLSL //
                // comment would swallow the rest of the source, and directives would merge with
                // the next line.
                vertexBody.append(buf).append('\n');
                buf = vertexReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                // Breaking keeps the lines read so far rather than discarding them.
                break;
            }
        }
        try {
            vertexReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        vertexShader = vertexBody.toString();
        // Read the fragment shader source from the raw resource
        {
            StringBuilder fragmentBody = new StringBuilder();
            // This repeats the vertex read above for the fragment resource, reusing buf.
            BufferedReader fragmentReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(fragmentShaderId)));
            try {
                buf = fragmentReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                buf = null;
            }
            while (buf != null) {
                try {
                    fragmentBody.append(buf).append('\n');
                    buf = fragmentReader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            try {
                fragmentReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fragmentShader = fragmentBody.toString();
        }


        // Both shaders must be compiled and attached before glLinkProgram, which needs a current
        // GL context on this thread.
        int program = GLES20.glCreateProgram();
        int vertexShaderOGL = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderOGL, vertexShader);
        GLES20.glCompileShader(vertexShaderOGL);
        GLES20.glAttachShader(program, vertexShaderOGL);
        int fragmentShaderOGL = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShaderOGL, fragmentShader);
        GLES20.glCompileShader(fragmentShaderOGL);
        GLES20.glAttachShader(program, fragmentShaderOGL);
        GLES20.glLinkProgram(program);

        // programId is assigned only once linking has been requested, and subclasses query
        // locations from it.
        this.programId = program;
    }
}
