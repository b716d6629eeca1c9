// Stand-in for PermissionRequest of PermissionsDispatcher 2.x/3.x (permissions.dispatcher), which
// no package registry serves in a support-library version. Written from the app's callers.
package permissions.dispatcher;

/**
 * Handed to a rationale method: proceed() asks for the permissions, cancel() gives up.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
