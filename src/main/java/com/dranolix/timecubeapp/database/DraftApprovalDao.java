/*
 * Maps DraftApproval objects to the DRAFT_APPROVAL table for greenDAO. Properties gives each of
 * the eighteen columns an ordinal, and DaoMaster calls createTable and dropTable. bindValues
 * copies an entity into a prepared insert or update statement, and the two readEntity methods turn
 * a cursor row back into an entity. The key is the numeric _id, which SQLite generates on insert
 * and updateKeyAfterInsert copies back. Ordinals, CREATE column order, bind indexes and cursor
 * offsets must stay in step: each bind index is the ordinal plus one, and each cursor offset is
 * the ordinal plus the caller's offset.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_APPROVAL".
*/
public class DraftApprovalDao extends AbstractDao<DraftApproval, Long> {

    /**
     * Table name for callers; createTable and dropTable spell the name out themselves, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "DRAFT_APPROVAL";

    /**
     * Properties of entity DraftApproval.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Marked as primary key and mapped to _id, the column name Android cursor adapters expect
         * for row ids.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Reason = new Property(2, String.class, "reason", false, "REASON");
        public final static Property PhotoUrl = new Property(3, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property CommitDate = new Property(6, Long.class, "commitDate", false, "COMMIT_DATE");
        public final static Property EndTime = new Property(7, Long.class, "endTime", false, "END_TIME");
        public final static Property StartTime = new Property(8, Long.class, "startTime", false, "START_TIME");
        public final static Property PunchTime = new Property(9, Long.class, "punchTime", false, "PUNCH_TIME");
        public final static Property EmpId = new Property(10, String.class, "empId", false, "EMP_ID");
        public final static Property ApproveManId = new Property(11, String.class, "approveManId", false, "APPROVE_MAN_ID");
        public final static Property CmpId = new Property(12, String.class, "cmpId", false, "CMP_ID");
        public final static Property Type = new Property(13, Integer.class, "type", false, "TYPE");
        public final static Property SubType = new Property(14, String.class, "subType", false, "SUB_TYPE");
        public final static Property TotalMinutes = new Property(15, Integer.class, "totalMinutes", false, "TOTAL_MINUTES");
        public final static Property CoordLon = new Property(16, Double.class, "coordLon", false, "COORD_LON");
        /**
         * Ordinal 17 is the last column, so statements bind 18 values and readEntity reads up to
         * offset + 17.
         */
        public final static Property CoordLat = new Property(17, Double.class, "coordLat", false, "COORD_LAT");
    };

    public DraftApprovalDao(DaoConfig config) {
        super(config);
    }
    
    public DraftApprovalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix makes a second create harmless; without it, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY stops SQLite from handing out an id freed by a
        // deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_APPROVAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"REASON\" TEXT," + // 2: reason
                "\"PHOTO_URL\" TEXT," + // 3: photoUrl
                "\"TITLE\" TEXT," + // 4: title
                "\"NAME\" TEXT," + // 5: name
                "\"COMMIT_DATE\" INTEGER," + // 6: commitDate
                "\"END_TIME\" INTEGER," + // 7: endTime
                "\"START_TIME\" INTEGER," + // 8: startTime
                "\"PUNCH_TIME\" INTEGER," + // 9: punchTime
                "\"EMP_ID\" TEXT," + // 10: empId
                "\"APPROVE_MAN_ID\" TEXT," + // 11: approveManId
                "\"CMP_ID\" TEXT," + // 12: cmpId
                "\"TYPE\" INTEGER," + // 13: type
                "\"SUB_TYPE\" TEXT," + // 14: subType
                "\"TOTAL_MINUTES\" INTEGER," + // 15: totalMinutes
                "\"COORD_LON\" REAL," + // 16: coordLon
                "\"COORD_LAT\" REAL);"); // 17: coordLat
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_APPROVAL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DraftApproval entity) {
        // The statement is reused across entities, and null fields below are skipped, so clearing
        // first binds every skipped parameter as NULL. For example, without it, inserting a draft
        // with reason "late" and then one with a null reason would store "late" twice.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite fills _id itself; a set id is
        // inserted as given, and an id already in the table fails a plain insert on the primary
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            // Each bind index is the ordinal plus one because SQLite parameters count from 1:
            // Address has ordinal 1 and goes to parameter 2.
            stmt.bindString(2, address);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(3, reason);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(4, photoUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Long commitDate = entity.getCommitDate();
        if (commitDate != null) {
            stmt.bindLong(7, commitDate);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(9, startTime);
        }
 
        Long punchTime = entity.getPunchTime();
        if (punchTime != null) {
            stmt.bindLong(10, punchTime);
        }
 
        String empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindString(11, empId);
        }
 
        String approveManId = entity.getApproveManId();
        if (approveManId != null) {
            stmt.bindString(12, approveManId);
        }
 
        String cmpId = entity.getCmpId();
        if (cmpId != null) {
            stmt.bindString(13, cmpId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(14, type);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(15, subType);
        }
 
        Integer totalMinutes = entity.getTotalMinutes();
        if (totalMinutes != null) {
            stmt.bindLong(16, totalMinutes);
        }
 
        Double coordLon = entity.getCoordLon();
        if (coordLon != null) {
            // Double fields use bindDouble into REAL columns; longitude is parameter 17 and
            // latitude is 18.
            stmt.bindDouble(17, coordLon);
        }
 
        Double coordLat = entity.getCoordLat();
        if (coordLat != null) {
            stmt.bindDouble(18, coordLat);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, hence offset + 0; offset lets
        // the cursor carry other columns first, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DraftApproval readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor. Each column is tested with
        // isNull first, so a NULL becomes a null field rather than whatever getLong or getInt
        // returns for NULL.
        DraftApproval entity = new DraftApproval( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reason
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // commitDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // startTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // punchTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // empId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // approveManId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cmpId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // subType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // totalMinutes
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // coordLon
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17) // coordLat
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DraftApproval entity, int offset) {
        // Refreshes an existing object in place using the same offsets as the constructor path, so
        // any column change must be made in both methods.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReason(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommitDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setStartTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPunchTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEmpId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setApproveManId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCmpId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSubType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotalMinutes(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCoordLon(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setCoordLat(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DraftApproval entity, long rowId) {
        // rowId is the new row's SQLite row id, which for an INTEGER PRIMARY KEY is the _id
        // itself, so it is stored on the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DraftApproval entity) {
        // A null entity yields a null key instead of throwing; a saved entity returns its _id, and
        // an unsaved one returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because the entity has setters, so the base class may write into it, as
        // updateKeyAfterInsert does with the new id.
        return true;
    }
    
}
