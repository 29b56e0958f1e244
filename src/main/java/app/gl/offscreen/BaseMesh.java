/*
 * Empty abstract base shared by the region-mesh and sprite-batch geometry holders.
 */
package app.gl.offscreen;

public abstract class BaseMesh {
}
