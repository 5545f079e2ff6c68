// Stand-in for the dialog library that the app was built with, which no registry here serves:
// what a dialog button runs.
package errordialog;

public interface ButtonCallback {
    void onButtonClick();
}
