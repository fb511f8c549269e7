/*
 * Maps Track objects to rows of the TRACK table for greenDAO's AbstractDao, each row holding a
 * place name, event type, time and latitude/longitude pair. The key is a caller-chosen String in a
 * TEXT _id column, so no key is generated on insert. Ordinals in Properties, column order in
 * createTable, bind indexes in bindValues (ordinal plus one) and cursor offsets in the readEntity
 * methods must stay in step. Every field is a wrapper type, so nulls pass through as SQL NULL both
 * ways.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRACK".
*/
public class TrackDao extends AbstractDao<Track, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TRACK";

    /**
     * Properties of entity Track.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The String primary key; its column is _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property LocRange = new Property(1, Integer.class, "locRange", false, "LOC_RANGE");
        /**
         * Stored as TEXT here, while Message keeps a field of the same name as an INTEGER, so
         * values compared across the two tables differ in type.
         */
        public final static Property LocTaskId = new Property(2, String.class, "locTaskId", false, "LOC_TASK_ID");
        public final static Property EmpId = new Property(3, String.class, "empId", false, "EMP_ID");
        public final static Property LocalTime = new Property(4, Long.class, "localTime", false, "LOCAL_TIME");
        public final static Property LocName = new Property(5, String.class, "locName", false, "LOC_NAME");
        public final static Property EventType = new Property(6, Integer.class, "eventType", false, "EVENT_TYPE");
        public final static Property CmpId = new Property(7, String.class, "cmpId", false, "CMP_ID");
        /**
         * Latitude and longitude are Double fields stored in REAL columns.
         */
        public final static Property LocLatitude = new Property(8, Double.class, "locLatitude", false, "LOC_LATITUDE");
        /**
         * The field and column names are spelled LocLongtitude/LOC_LONGTITUDE, and query code must
         * use that spelling to match.
         */
        public final static Property LocLongtitude = new Property(9, Double.class, "locLongtitude", false, "LOC_LONGTITUDE");
    };

    public TrackDao(DaoConfig config) {
        super(config);
    }
    
    public TrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is TEXT NOT NULL with no default, inserting a Track whose id is null fails
        // with a constraint error; the caller must set an id first.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"LOC_RANGE\" INTEGER," + // 1: locRange
                "\"LOC_TASK_ID\" TEXT," + // 2: locTaskId
                "\"EMP_ID\" TEXT," + // 3: empId
                "\"LOCAL_TIME\" INTEGER," + // 4: localTime
                "\"LOC_NAME\" TEXT," + // 5: locName
                "\"EVENT_TYPE\" INTEGER," + // 6: eventType
                "\"CMP_ID\" TEXT," + // 7: cmpId
                "\"LOC_LATITUDE\" REAL," + // 8: locLatitude
                "\"LOC_LONGTITUDE\" REAL);"); // 9: locLongtitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes all stored track rows; with ifExists false a missing table makes the statement
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Track entity) {
        // Resets every parameter of the reused statement to NULL, so a null field is stored as
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter 1 is the String id; it is skipped only when null, which the NOT NULL
            // column then rejects.
            stmt.bindString(1, id);
        }
 
        Integer locRange = entity.getLocRange();
        if (locRange != null) {
            stmt.bindLong(2, locRange);
        }
 
        String locTaskId = entity.getLocTaskId();
        if (locTaskId != null) {
            stmt.bindString(3, locTaskId);
        }
 
        String empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindString(4, empId);
        }
 
        Long localTime = entity.getLocalTime();
        if (localTime != null) {
            stmt.bindLong(5, localTime);
        }
 
        String locName = entity.getLocName();
        if (locName != null) {
            stmt.bindString(6, locName);
        }
 
        Integer eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindLong(7, eventType);
        }
 
        String cmpId = entity.getCmpId();
        if (cmpId != null) {
            stmt.bindString(8, cmpId);
        }
 
        Double locLatitude = entity.getLocLatitude();
        if (locLatitude != null) {
            // Doubles use bindDouble so the REAL columns keep their fractional part.
            stmt.bindDouble(9, locLatitude);
        }
 
        Double locLongtitude = entity.getLocLongtitude();
        if (locLongtitude != null) {
            stmt.bindDouble(10, locLongtitude);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first column at offset, and is null only when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Track readEntity(Cursor cursor, int offset) {
        // Builds a Track from 10 consecutive columns starting at offset; with offset 0, latitude
        // and longitude come from columns 8 and 9.
        Track entity = new Track( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // locRange
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // locTaskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // empId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // localTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // locName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // eventType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cmpId
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // locLatitude
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9) // locLongtitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Track entity, int offset) {
        // Refills an existing Track in place; a NULL column sets the field to null rather than
        // leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocRange(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLocTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmpId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLocName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCmpId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocLatitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLocLongtitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Track entity, long rowId) {
        // Track keeps its id as a String, so the key comes from the entity, not the rowId.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Track entity) {
        // Returns the entity's own String id, or null when the entity is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Loaded tracks may be changed and written back.
        return true;
    }
    
}
