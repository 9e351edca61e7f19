/*
 * Callback that receives the boolean result of a permission request.
 */
package album;

public interface PermissionCallback {
    void onResult(boolean granted);
}
