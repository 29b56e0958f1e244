/*
 * Declares no methods, so implementing it only adds a type.
 */
package app.callbacks;

public interface RendererHost {

}
