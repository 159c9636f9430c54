/*
 * Possible outcomes of a permission check, with a separate requestError state.
 */
package unnamed;

public enum PermissionState {
    undetermined,
    denied,
    granted,
    partial,
    requestError;

    PermissionState() {
    }
}
