/*
 * Copies a float array into direct native-order memory and lets callers attach a slice of that
 * memory to a GL vertex attribute. The slice is given by a float offset, a component count and a
 * byte stride.
 */
package app.render.buffer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    public FloatBuffer buffer;

    public VertexBuffer(float[] vertexData) {
        // After put the position sits at the end of the data. bindAttribute always sets the
        // position itself before use.
        this.buffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
    }

    public final void bindAttribute(int offset, int attributeLocation, int componentCount, int stride) {
        // The offset is in floats, not bytes. For example, offset 3 starts at byte 12.
        buffer.position(offset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        // Rewinding keeps the next bind, or other users, from starting at a stale position.
        buffer.position(0);
    }
}
