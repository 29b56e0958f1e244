package app.render.buffer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    public FloatBuffer buffer;

    public VertexBuffer(float[] vertexData) {
        // Four bytes per float. The buffer is direct and in native order so GL can read it in
        // place.
        FloatBuffer put = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        this.buffer = put;
    }

    public final void bindAttribute(int offset, int pointer, int componentCount, int stride) {
        FloatBuffer floatBuffer = this.buffer;
        // Offset counts floats, not bytes. GL reads from the buffer's current position, so it is
        // set back to 0 afterwards.
        floatBuffer.position(offset);
        FloatBuffer floatBuffer2 = this.buffer;
        // 5126 = GL_FLOAT
        GLES20.glVertexAttribPointer(pointer, componentCount, 5126, false, stride, floatBuffer2);
        GLES20.glEnableVertexAttribArray(pointer);
        FloatBuffer floatBuffer3 = this.buffer;
        floatBuffer3.position(0);
    }
}
