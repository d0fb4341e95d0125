/*
 * Empty final class with no members; it cannot be subclassed and holds no values.
 */
package gl.app.videotomp3;

public final class Constants {
}
