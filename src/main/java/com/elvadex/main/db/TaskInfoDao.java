/*
 * Maps TaskInfo objects to the eight-column TASK_INFO table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into an insert
 * statement, and the two readEntity overloads rebuild it from a cursor row. The Property ordinals,
 * the CREATE TABLE column order, the bind indexes and the cursor offsets must stay aligned. Two
 * boolean fields are stored as INTEGER 1 or 0 and decoded by comparing with zero.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.TaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TASK_INFO".
 * The robot's reminders and schedule tasks; rows have no key and are replaced as a whole.
*/
public class TaskInfoDao extends AbstractDao<TaskInfo, Void> {

    public static final String TABLENAME = "TASK_INFO";

    /**
     * Properties of entity TaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is bound at index n + 1 and read at offset + n; for example, TaskType at
         * ordinal 6 is bound at 7 and read at offset + 6.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property TaskMation = new Property(1, String.class, "taskMation", false, "TASK_MATION");
        public final static Property TaskActionTime = new Property(2, int.class, "taskActionTime", false, "TASK_ACTION_TIME");
        public final static Property Gwid = new Property(3, int.class, "gwid", false, "GWID");
        /**
         * A boolean Property is backed by an INTEGER NOT NULL column, because SQLite has no
         * boolean type.
         */
        public final static Property State = new Property(4, boolean.class, "state", false, "STATE");
        public final static Property Status = new Property(5, boolean.class, "status", false, "STATUS");
        public final static Property TaskType = new Property(6, int.class, "taskType", false, "TASK_TYPE");
        public final static Property TaskActionNum = new Property(7, int.class, "taskActionNum", false, "TASK_ACTION_NUM");
    }


    public TaskInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STATE and STATUS are declared INTEGER like the numeric columns. taskMation is the only
        // column that may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_INFO\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"TASK_MATION\" TEXT," + // 1: taskMation
                "\"TASK_ACTION_TIME\" INTEGER NOT NULL ," + // 2: taskActionTime
                "\"GWID\" INTEGER NOT NULL ," + // 3: gwid
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 6: taskType
                "\"TASK_ACTION_NUM\" INTEGER NOT NULL );"); // 7: taskActionNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskInfo entity) {
        // The statement is reused between inserts. Clearing first ensures an unbound taskMation is
        // stored as NULL and not as the previous entity's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String taskMation = entity.getTaskMation();
        if (taskMation != null) {
            stmt.bindString(2, taskMation);
        }
        stmt.bindLong(3, entity.getTaskActionTime());
        stmt.bindLong(4, entity.getGwid());
        // true is written as 1 and false as 0. Together with the != 0 check in readEntity, true
        // becomes 1, which reads back as true, and false becomes 0, which reads back as false.
        stmt.bindLong(5, entity.getState() ? 1L: 0L);
        stmt.bindLong(6, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(7, entity.getTaskType());
        stmt.bindLong(8, entity.getTaskActionNum());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskInfo entity) {
        // This overload must bind the same indexes, with the same boolean encoding, as the
        // DatabaseStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String taskMation = entity.getTaskMation();
        if (taskMation != null) {
            stmt.bindString(2, taskMation);
        }
        stmt.bindLong(3, entity.getTaskActionTime());
        stmt.bindLong(4, entity.getGwid());
        stmt.bindLong(5, entity.getState() ? 1L: 0L);
        stmt.bindLong(6, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(7, entity.getTaskType());
        stmt.bindLong(8, entity.getTaskActionNum());
    }

    /**
     * There is no key column to read, so every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TaskInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, matching the TaskInfo constructor's parameters. The
        // boolean columns are decoded with getShort(...) != 0, so any non-zero stored value, not
        // only 1, reads as true.
        TaskInfo entity = new TaskInfo( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskMation
            cursor.getInt(offset + 2), // taskActionTime
            cursor.getInt(offset + 3), // gwid
            cursor.getShort(offset + 4) != 0, // state
            cursor.getShort(offset + 5) != 0, // status
            cursor.getInt(offset + 6), // taskType
            cursor.getInt(offset + 7) // taskActionNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskInfo entity, int offset) {
        // Sets the eight fields in place on an existing entity with the same offsets and boolean
        // decoding as the constructor form, so the two overloads must be kept identical.
        entity.setId(cursor.getInt(offset + 0));
        entity.setTaskMation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskActionTime(cursor.getInt(offset + 2));
        entity.setGwid(cursor.getInt(offset + 3));
        entity.setState(cursor.getShort(offset + 4) != 0);
        entity.setStatus(cursor.getShort(offset + 5) != 0);
        entity.setTaskType(cursor.getInt(offset + 6));
        entity.setTaskActionNum(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(TaskInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TaskInfo entity) {
        // null here and false from hasKey mean the DAO has no key to look an entity up by, so
        // tasks are selected through the Properties.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TaskInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
