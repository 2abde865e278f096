/*
 * Pools reusable query objects that record bind arguments and later replay them onto a real SQLite
 * program. A caller obtains an instance sized for at least the needed argument count and binds
 * values by 1-based index. It then hands the instance over as a SupportSQLiteQuery, so bindTo
 * copies the values across, and releases it back to the shared pool, which is keyed by capacity.
 * The pool and its trimming are guarded by locking on the pool map itself, while instance fields
 * have no locking of their own.
 */
package app.db;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class RoomSqlQuery implements SupportSQLiteProgram, SupportSQLiteQuery {
    // Binding type codes stored in bindingTypes
    private static final int NULL = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int STRING = 4;
    private static final int BLOB = 5;

    /**
     * Pool of query objects.
     */
    static final TreeMap<Integer, RoomSqlQuery> QUERY_POOL = new TreeMap<>();

    /**
     * The capacity of the binding arrays.
     */
    final int capacity;
    /**
     * Number of arguments to bind.
     */
    int bindArgCount;
    /**
     * Holds one type code per index, 0 when the index was never bound, and decides which value
     * array bindTo reads for that index.
     */
    private final int[] bindingTypes;
    final long[] longBindings;
    final double[] doubleBindings;
    final String[] stringBindings;
    final byte[][] blobBindings;
    /**
     * Volatile, so a thread reading getSql sees the query set by the latest init.
     */
    private volatile String sql;

    private RoomSqlQuery(int capacity) {
        this.capacity = capacity;
        // The arrays get one extra slot because bind indexes start at 1, and bindTo never reads
        // slot 0. Capacity 3 gives arrays of length 4, used at indexes 1 to 3.
        int paramCount = capacity + 1;
        bindingTypes = new int[paramCount];
        longBindings = new long[paramCount];
        doubleBindings = new double[paramCount];
        stringBindings = new String[paramCount];
        blobBindings = new byte[paramCount][];
    }

    public static RoomSqlQuery obtain(String query, int bindArgCount) {
        synchronized (QUERY_POOL) {
            // ceilingEntry picks the smallest pooled capacity that is at least bindArgCount, so a
            // request for 2 can reuse a capacity-3 instance. The entry is removed from the pool,
            // so no other caller gets the same object.
            Map.Entry<Integer, RoomSqlQuery> entry = QUERY_POOL.ceilingEntry(bindArgCount);
            if (entry != null) {
                QUERY_POOL.remove(entry.getKey());
                RoomSqlQuery sqlQuery = entry.getValue();
                // init resets only the SQL and the argument count, so type codes and values from
                // an earlier use stay in place until they are rebound or clearBindings runs.
                sqlQuery.init(query, bindArgCount);
                return sqlQuery;
            }
        }
        // No pooled instance is large enough, so a new one is sized exactly to the request,
        // outside the lock.
        RoomSqlQuery sqlQuery = new RoomSqlQuery(bindArgCount);
        sqlQuery.init(query, bindArgCount);
        return sqlQuery;
    }

    /**
     * Removes unused statements if we have too many.
     */
    private static void trimPool() {
        // Once the pool holds more than 15 entries it is cut down to 10, and the largest
        // capacities are dropped first. With 16 entries, 16 - 10 = 6 are removed.
        int pooledLimit = 15;
        if (QUERY_POOL.size() > pooledLimit) {
            int toBeRemoved = QUERY_POOL.size() - (pooledLimit - 5);
            Iterator<Integer> iterator = QUERY_POOL.descendingKeySet().iterator();
            while (toBeRemoved-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Releases the statement back to the pool.
     */
    public void release() {
        synchronized (QUERY_POOL) {
            // Keys are capacities, so putting an instance whose capacity is already pooled
            // replaces the earlier entry, which then leaves the pool.
            QUERY_POOL.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void bindNull(int index) {
        bindingTypes[index] = NULL;
    }

    @Override
    public void bindLong(int index, long value) {
        bindingTypes[index] = LONG;
        longBindings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = DOUBLE;
        doubleBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = STRING;
        stringBindings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = BLOB;
        blobBindings[index] = value;
    }

    /**
     * Binds the stored arguments to the given statement.
     *
     * @param statement The statement to bind arguments to.
     */
    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        // Only indexes 1 to bindArgCount are replayed, even when capacity is larger. An index
        // whose type code is 0 matches no case and stays unbound on the target.
        for (int index = 1; index <= bindArgCount; index++) {
            int bindingType = bindingTypes[index];
            switch (bindingType) {
                case NULL:
                    statement.bindNull(index);
                    break;
                case LONG:
                    statement.bindLong(index, longBindings[index]);
                    break;
                case DOUBLE:
                    statement.bindDouble(index, doubleBindings[index]);
                    break;
                case STRING:
                    statement.bindString(index, stringBindings[index]);
                    break;
                case BLOB:
                    statement.bindBlob(index, blobBindings[index]);
                    break;
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return bindArgCount;
    }

    /**
     * Called by obtain on every reuse as well as on creation.
     */
    void init(String query, int paramCount) {
        sql = query;
        bindArgCount = paramCount;
    }

    /**
     * Marks every index as never bound, so bindTo leaves them all unbound.
     */
    @Override
    public void clearBindings() {
        // The value arrays keep their old contents. Resetting only the type codes is enough,
        // because bindTo reads a value only through a matching type.
        Arrays.fill(bindingTypes, 0);
    }

    @Override
    public void close() {
        // nop
    }
}
