/*
 * Gives subclasses a Room shared statement bound to the given database and adds nothing beyond the
 * superclass constructor.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public abstract class BaseRoomAdapter extends SharedSQLiteStatement {
    public BaseRoomAdapter(RoomDatabase database) {
        super(database);
    }
}
