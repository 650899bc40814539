/*
 * Declares an empty public class with no fields or methods.
 */
package aldatra.net.library;

public class ImageHash {
}
