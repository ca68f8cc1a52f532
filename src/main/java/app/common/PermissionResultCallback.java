/*
 * Callback for a user's choice: onAgree on agreement, onRefuse on refusal.
 */
package app.common;

public interface PermissionResultCallback {
    /**
     * 用户同意
     */
    void onAgree();

    /**
     * 用户拒绝
     */
    void onRefuse();
}
