// Stand-in for the RuntimePermissions annotation of PermissionsDispatcher 2.x/3.x
// (permissions.dispatcher), which no package registry serves in a support-library version.
// Written from the app's callers.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker only: the app's hand-written *Permissions helpers do the dispatching.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RuntimePermissions {
}
