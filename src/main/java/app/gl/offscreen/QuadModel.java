/*
 * Builds an indexed quad whose X extent comes from AppPrefs.getRatio() and whose Y runs from -1 to
 * 1, wrapping it in GL-ready native buffers. The constructor flag picks between two texture
 * layouts that are mirror images of each other horizontally. Both vertex arrays are always built,
 * but only the chosen one is wrapped in vertexBuffer.
 */
package app.gl.offscreen;

import app.promo.AppPrefs;
import app.render.buffer.VertexBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class QuadModel {
    /**
     * Two triangles, 0-1-2 and 0-2-3, share the 0-2 diagonal to cover the four corners.
     */
    public final short[] indices = {0, 1, 2, 0, 2, 3};
    public float[] vertices;
    public float[] flippedVertices;
    public VertexBuffer vertexBuffer;
    public ShortBuffer indexBuffer;

    public QuadModel(boolean flipped) {
        // X, Y, Z, U, V
        vertices = new float[]{
                AppPrefs.getRatio(), 1f, 0f, 0f, 0f,      // top right
                AppPrefs.getRatio(), -1f, 0f, 0f, 1f,     // bottom right
                -AppPrefs.getRatio(), -1f, 0f, 1f, 1f,    // bottom left
                -AppPrefs.getRatio(), 1f, 0f, 1f, 0f,     // top left
        };
        // Same positions as vertices, but U is swapped, so x = +ratio gets U = 1 here instead of U
        // = 0.
        flippedVertices = new float[]{
                AppPrefs.getRatio(), 1f, 0f, 1f, 0f,      // top right
                AppPrefs.getRatio(), -1f, 0f, 1f, 1f,     // bottom right
                -AppPrefs.getRatio(), -1f, 0f, 0f, 1f,    // bottom left
                -AppPrefs.getRatio(), 1f, 0f, 0f, 0f,     // top left
        };

        if (flipped) {
            vertexBuffer = new VertexBuffer(flippedVertices);
        } else {
            vertexBuffer = new VertexBuffer(vertices);
        }

        // Six shorts at 2 bytes each need 12 bytes, in native order so GL reads the values
        // correctly.
        ShortBuffer sb = ByteBuffer.allocateDirect(indices.length * 2).order(
                ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer = sb;
        sb.put(indices);
        // put leaves the position at 6, and GL reads from the current position, so it is rewound
        // to the start.
        indexBuffer.position(0);
    }
}
