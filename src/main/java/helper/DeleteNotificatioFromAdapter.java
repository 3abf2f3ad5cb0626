/*
 * Declares one no-argument callback, refreshPage, for classes to implement.
 */
package helper;

public interface DeleteNotificatioFromAdapter {
    public void refreshPage();
}
