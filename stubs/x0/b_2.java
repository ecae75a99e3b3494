// Stand-in for the dialog library's button enum.
package x0;

public enum b_2 {
    POSITIVE
}
