package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads vertex and fragment GLSL from raw resources, then compiles, attaches and links them into
 * programId.
 */
public class ShaderProgram {

    public int programId;

    public ShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        String vertexShader;
        String fragmentShader;

        String buf;

        // Read the vertex shader source from the raw resource
        StringBuilder body = new StringBuilder();
        // Each line gets '\n' back so the source keeps its line structure, which directives like
        // #version depend on.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(vertexShaderId)));
        try {
            // A read failure leaves the source empty or truncated; it is still handed to the
            // compiler.
            buf = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            buf = null;
        }
        while (buf != null) {
            try {
                body.append(buf).append('\n');
                buf = bufferedReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        vertexShader = body.toString();
        // Read the fragment shader source from the raw resource
        {
            StringBuilder body2 = new StringBuilder();
            BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(fragmentShaderId)));
            try {
                buf = bufferedReader2.readLine();
            } catch (IOException e2) {
                e2.printStackTrace();
                buf = null;
            }
            while (buf != null) {
                try {
                    body2.append(buf).append('\n');
                    buf = bufferedReader2.readLine();
                } catch (IOException e3) {
                    e3.printStackTrace();
                    break;
                }
            }
            try {
                bufferedReader2.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            fragmentShader = body2.toString();
        }


        // programId is set whether or not compile or link succeeded. No status is queried here.
        int program = GLES20.glCreateProgram();
        int vertexShaderOGL = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShaderOGL, vertexShader);
        GLES20.glCompileShader(vertexShaderOGL);
        GLES20.glAttachShader(program, vertexShaderOGL);
        int fragmentShaderOGL = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShaderOGL, fragmentShader);
        GLES20.glCompileShader(fragmentShaderOGL);
        GLES20.glAttachShader(program, fragmentShaderOGL);
        // Both shaders must be attached before linking.
        GLES20.glLinkProgram(program);

        this.programId = program;
    }
}
