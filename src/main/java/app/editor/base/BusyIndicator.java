/*
 * A two-method contract for showing and hiding a busy state.
 */
package app.editor.base;

public interface BusyIndicator {
    void showBusy();

    void hideBusy();
}
