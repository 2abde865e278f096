package app.db;

import androidx.room.RoomDatabase;

/**
 * Adds nothing but a constructor that hands the database to the shared statement base.
 */
public abstract class BaseRoomAdapter extends SharedSqlStatement {
    public BaseRoomAdapter(RoomDatabase database) {
        super(database);
    }
}
