/*
 * Lets a presenter push start and end labels to a view; SpeedLayout implements it.
 */
package speedview;

public interface LineDisplay {
    void updateLines(String start, String end);
}
