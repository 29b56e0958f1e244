/*
 * Empty class with no fields, methods or nested types.
 */
package app.media.format;

public class MediaConstants {
}
