package app.sqlite;

/**
 * Parameters are bound through the inherited SqlProgram methods before either execute call.
 */
public interface SqlStatement extends SqlProgram {
    long executeInsert();

    int executeUpdateDelete();
}
