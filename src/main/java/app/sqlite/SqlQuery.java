package app.sqlite;

/**
 * SQL text together with the arguments it binds; bindTo hands those arguments to a program.
 */
public interface SqlQuery {
    String getSql();

    void bindTo(SqlProgram program);
}
