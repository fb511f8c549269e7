/*
 * Maps AttRecord to the ATT_RECORD SQLite table for greenDAO. createTable and dropTable manage the
 * table, bindValues writes an entity's fields to a prepared statement, readEntity and readKey
 * rebuild them from a cursor, and updateKeyAfterInsert hands the new row id back to the entity.
 * All of these use one column order, the ordinals 0 to 8 in Properties, so adding or moving a
 * column means changing each of them.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ATT_RECORD".
*/
public class AttRecordDao extends AbstractDao<AttRecord, Long> {

    public static final String TABLENAME = "ATT_RECORD";

    /**
     * Properties of entity AttRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each entry is Property(ordinal, type, field name, is primary key, column name); the
         * ordinal is the column's position in the cursor counted from offset, and Id is the only
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubAttTypeName = new Property(1, String.class, "subAttTypeName", false, "SUB_ATT_TYPE_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property EmpId = new Property(3, Long.class, "empId", false, "EMP_ID");
        public final static Property AttDate = new Property(4, String.class, "attDate", false, "ATT_DATE");
        public final static Property TimeShift = new Property(5, String.class, "timeShift", false, "TIME_SHIFT");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property JobNumber = new Property(8, String.class, "jobNumber", false, "JOB_NUMBER");
    };

    public AttRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AttRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out row ids that are never reused, even after
        // rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ATT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUB_ATT_TYPE_NAME\" TEXT," + // 1: subAttTypeName
                "\"NAME\" TEXT," + // 2: name
                "\"EMP_ID\" INTEGER," + // 3: empId
                "\"ATT_DATE\" TEXT," + // 4: attDate
                "\"TIME_SHIFT\" TEXT," + // 5: timeShift
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"JOB_NUMBER\" TEXT);"); // 8: jobNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATT_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttRecord entity) {
        // The statement is reused across entities, so its bindings are cleared first; otherwise a
        // null field here would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indices start at 1, one above the property ordinal; a null id leaves _id
            // unbound, so on insert SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String subAttTypeName = entity.getSubAttTypeName();
        if (subAttTypeName != null) {
            stmt.bindString(2, subAttTypeName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindLong(4, empId);
        }
 
        String attDate = entity.getAttDate();
        if (attDate != null) {
            stmt.bindString(5, attDate);
        }
 
        String timeShift = entity.getTimeShift();
        if (timeShift != null) {
            stmt.bindString(6, timeShift);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
 
        String jobNumber = entity.getJobNumber();
        if (jobNumber != null) {
            stmt.bindString(9, jobNumber);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which lets a cursor
        // carry other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity; each column is checked with isNull first because getLong and
        // getString cannot tell NULL apart, and a NULL number would otherwise turn into a value.
        AttRecord entity = new AttRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subAttTypeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // empId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeShift
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // jobNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttRecord entity, int offset) {
        // Fills an existing entity in place from the same column layout, for refreshing an object
        // that is already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAttTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmpId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAttDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeShift(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJobNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AttRecord entity, long rowId) {
        // Writes the generated row id back, so later updates and deletes of this object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true unconditionally: rows of this table have a key, so greenDAO may update
        // them.
        return true;
    }
    
}
