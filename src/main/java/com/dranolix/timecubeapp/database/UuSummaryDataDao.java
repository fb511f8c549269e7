/*
 * Maps UuSummaryData objects to rows of the UU_SUMMARY_DATA table for greenDAO's AbstractDao, with
 * text fields for name, department, hours and report dates, plus integer counts. The table has no
 * primary key column, so the key type is Void, and readKey, getKey and updateKeyAfterInsert all
 * return null, leaving no key to find or identify a row by. String fields may be NULL, while the
 * five int fields are primitive, declared NOT NULL, bound on every insert and read without a null
 * check. Bind indexes are ordinal plus one, and cursor columns are offset plus ordinal.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UU_SUMMARY_DATA".
*/
public class UuSummaryDataDao extends AbstractDao<UuSummaryData, Void> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "UU_SUMMARY_DATA";

    /**
     * Properties of entity UuSummaryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag is false here and on every other property, so even pin does not
         * identify a row.
         */
        public final static Property Pin = new Property(0, String.class, "pin", false, "PIN");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Department = new Property(2, String.class, "department", false, "DEPARTMENT");
        /**
         * Work hours are kept as String, not as numbers, so ordering or summing them in SQL
         * compares text.
         */
        public final static Property StdWorkHour = new Property(3, String.class, "stdWorkHour", false, "STD_WORK_HOUR");
        public final static Property RealWorkHour = new Property(4, String.class, "realWorkHour", false, "REAL_WORK_HOUR");
        /**
         * int.class marks a primitive field; such fields can never hold null, which is why their
         * columns are NOT NULL.
         */
        public final static Property StdAttDay = new Property(5, int.class, "stdAttDay", false, "STD_ATT_DAY");
        public final static Property RealAttDay = new Property(6, int.class, "realAttDay", false, "REAL_ATT_DAY");
        /**
         * Report dates are stored as TEXT, in whatever format the caller supplies.
         */
        public final static Property RepStartDate = new Property(7, String.class, "repStartDate", false, "REP_START_DATE");
        public final static Property RepEndDate = new Property(8, String.class, "repEndDate", false, "REP_END_DATE");
        public final static Property OverTimeHour = new Property(9, int.class, "overTimeHour", false, "OVER_TIME_HOUR");
        public final static Property AbsentDay = new Property(10, int.class, "absentDay", false, "ABSENT_DAY");
        /**
         * The last of 12 properties, ordinal 11, which is bind index 12.
         */
        public final static Property CmpEmpNum = new Property(11, int.class, "cmpEmpNum", false, "CMP_EMP_NUM");
    };

    public UuSummaryDataDao(DaoConfig config) {
        super(config);
    }
    
    public UuSummaryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, SQLite reports an
        // error if it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or UNIQUE, so SQLite keeps only its hidden rowid, and
        // identical rows, including two with the same pin, can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"UU_SUMMARY_DATA\" (" + //
                "\"PIN\" TEXT," + // 0: pin
                "\"NAME\" TEXT," + // 1: name
                "\"DEPARTMENT\" TEXT," + // 2: department
                "\"STD_WORK_HOUR\" TEXT," + // 3: stdWorkHour
                "\"REAL_WORK_HOUR\" TEXT," + // 4: realWorkHour
                "\"STD_ATT_DAY\" INTEGER NOT NULL ," + // 5: stdAttDay
                "\"REAL_ATT_DAY\" INTEGER NOT NULL ," + // 6: realAttDay
                "\"REP_START_DATE\" TEXT," + // 7: repStartDate
                "\"REP_END_DATE\" TEXT," + // 8: repEndDate
                "\"OVER_TIME_HOUR\" INTEGER NOT NULL ," + // 9: overTimeHour
                "\"ABSENT_DAY\" INTEGER NOT NULL ," + // 10: absentDay
                "\"CMP_EMP_NUM\" INTEGER NOT NULL );"); // 11: cmpEmpNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Deletes every summary row together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UU_SUMMARY_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UuSummaryData entity) {
        // Resets all parameters to NULL before binding, so a null String field is stored as NULL
        // rather than the value from the previous row.
        stmt.clearBindings();
 
        String pin = entity.getPin();
        if (pin != null) {
            stmt.bindString(1, pin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(3, department);
        }
 
        String stdWorkHour = entity.getStdWorkHour();
        if (stdWorkHour != null) {
            stmt.bindString(4, stdWorkHour);
        }
 
        String realWorkHour = entity.getRealWorkHour();
        if (realWorkHour != null) {
            stmt.bindString(5, realWorkHour);
        }
        // Primitive ints are bound unconditionally with no null check, so every insert fills all
        // five NOT NULL columns.
        stmt.bindLong(6, entity.getStdAttDay());
        stmt.bindLong(7, entity.getRealAttDay());
 
        String repStartDate = entity.getRepStartDate();
        if (repStartDate != null) {
            stmt.bindString(8, repStartDate);
        }
 
        String repEndDate = entity.getRepEndDate();
        if (repEndDate != null) {
            stmt.bindString(9, repEndDate);
        }
        // Indexes 10 to 12 are ordinals 9 to 11 plus one.
        stmt.bindLong(10, entity.getOverTimeHour());
        stmt.bindLong(11, entity.getAbsentDay());
        stmt.bindLong(12, entity.getCmpEmpNum());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UuSummaryData readEntity(Cursor cursor, int offset) {
        // Builds an entity from 12 consecutive columns starting at offset; the String columns pass
        // a NULL through as null.
        UuSummaryData entity = new UuSummaryData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pin
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // department
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stdWorkHour
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // realWorkHour
            cursor.getInt(offset + 5), // stdAttDay
            cursor.getInt(offset + 6), // realAttDay
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // repStartDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // repEndDate
            cursor.getInt(offset + 9), // overTimeHour
            cursor.getInt(offset + 10), // absentDay
            cursor.getInt(offset + 11) // cmpEmpNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UuSummaryData entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path.
        entity.setPin(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStdWorkHour(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealWorkHour(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStdAttDay(cursor.getInt(offset + 5));
        entity.setRealAttDay(cursor.getInt(offset + 6));
        entity.setRepStartDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRepEndDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOverTimeHour(cursor.getInt(offset + 9));
        entity.setAbsentDay(cursor.getInt(offset + 10));
        entity.setCmpEmpNum(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UuSummaryData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UuSummaryData entity) {
        // Every entity yields a null key, since there is no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Update is allowed for this entity type.
        return true;
    }
    
}
