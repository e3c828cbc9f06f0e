package app.editor.base;

/**
 * A screen that can show that it is working.
 */
public interface BusyIndicator {
    void showBusy();

    void hideBusy();
}
