/*
 * Declares no methods, so implementing it only adds a type.
 */
package app.callbacks.markers;

public interface ExportMarker {

}
