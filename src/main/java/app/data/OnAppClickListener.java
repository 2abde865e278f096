/*
 * AppListAdapter calls this on a row tap; position is the boxed adapter position.
 */
package app.data;

public interface OnAppClickListener {
    /**
     * item is the tapped app's package name.
     */
    void onAppClick(Object item, Object position);
}
