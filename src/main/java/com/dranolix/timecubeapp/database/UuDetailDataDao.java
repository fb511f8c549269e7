/*
 * Maps UuDetailData objects to and from the UU_DETAIL_DATA SQLite table through greenDAO's
 * AbstractDao. The table has ten columns: six nullable text columns followed by four NOT NULL
 * integer minute counts. Properties fixes each column's ordinal and createTable issues matching
 * DDL. bindValues writes an entity into a prepared statement at parameter index ordinal plus one,
 * and both readEntity forms read it back from a cursor at offset plus ordinal. The table declares
 * no primary key, so the key type is Void and every key hook returns null.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UU_DETAIL_DATA".
*/
public class UuDetailDataDao extends AbstractDao<UuDetailData, Void> {

    /**
     * The same table name is also written as a literal inside createTable and dropTable, so all
     * three must change together.
     */
    public static final String TABLENAME = "UU_DETAIL_DATA";

    /**
     * Properties of entity UuDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 must stay in step with the DDL column order, the bind indexes (ordinal
         * plus one) and the cursor offsets (offset plus ordinal); every Property here passes false
         * as its primary-key flag.
         */
        public final static Property Pin = new Property(0, String.class, "pin", false, "PIN");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AttExptDate = new Property(2, String.class, "attExptDate", false, "ATT_EXPT_DATE");
        public final static Property Att1stTZ = new Property(3, String.class, "att1stTZ", false, "ATT1ST_TZ");
        public final static Property Att2ndTZ = new Property(4, String.class, "att2ndTZ", false, "ATT2ND_TZ");
        public final static Property AttOtTZ = new Property(5, String.class, "attOtTZ", false, "ATT_OT_TZ");
        /**
         * These four are int properties, so they are always bound and map to INTEGER NOT NULL
         * columns.
         */
        public final static Property LateMin = new Property(6, int.class, "lateMin", false, "LATE_MIN");
        public final static Property LeaveMin = new Property(7, int.class, "leaveMin", false, "LEAVE_MIN");
        public final static Property OtMin = new Property(8, int.class, "OtMin", false, "OT_MIN");
        public final static Property AbsentMin = new Property(9, int.class, "absentMin", false, "ABSENT_MIN");
    }


    public UuDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public UuDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UU_DETAIL_DATA\" (" + //
                "\"PIN\" TEXT," + // 0: pin
                "\"NAME\" TEXT," + // 1: name
                "\"ATT_EXPT_DATE\" TEXT," + // 2: attExptDate
                "\"ATT1ST_TZ\" TEXT," + // 3: att1stTZ
                "\"ATT2ND_TZ\" TEXT," + // 4: att2ndTZ
                "\"ATT_OT_TZ\" TEXT," + // 5: attOtTZ
                "\"LATE_MIN\" INTEGER NOT NULL ," + // 6: lateMin
                "\"LEAVE_MIN\" INTEGER NOT NULL ," + // 7: leaveMin
                "\"OT_MIN\" INTEGER NOT NULL ," + // 8: OtMin
                "\"ABSENT_MIN\" INTEGER NOT NULL );"); // 9: absentMin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UU_DETAIL_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UuDetailData entity) {
        // Clearing first matters when a statement is reused: a null field skips its bind, and an
        // unbound parameter is written as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String pin = entity.getPin();
        if (pin != null) {
            stmt.bindString(1, pin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String attExptDate = entity.getAttExptDate();
        if (attExptDate != null) {
            stmt.bindString(3, attExptDate);
        }
 
        String att1stTZ = entity.getAtt1stTZ();
        if (att1stTZ != null) {
            stmt.bindString(4, att1stTZ);
        }
 
        String att2ndTZ = entity.getAtt2ndTZ();
        if (att2ndTZ != null) {
            stmt.bindString(5, att2ndTZ);
        }
 
        String attOtTZ = entity.getAttOtTZ();
        if (attOtTZ != null) {
            stmt.bindString(6, attOtTZ);
        }
        // Primitive int getters cannot return null, so these bind unconditionally; parameter
        // indexes 7 to 10 match ordinals 6 to 9.
        stmt.bindLong(7, entity.getLateMin());
        stmt.bindLong(8, entity.getLeaveMin());
        stmt.bindLong(9, entity.getOtMin());
        stmt.bindLong(10, entity.getAbsentMin());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UuDetailData readEntity(Cursor cursor, int offset) {
        // The offset lets the row start partway through a cursor, for example after another
        // entity's columns in a join: with offset 3, pin comes from column 3 and absentMin from
        // column 12. Text columns are checked with isNull so SQL NULL becomes a Java null.
        UuDetailData entity = new UuDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pin
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // attExptDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // att1stTZ
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // att2ndTZ
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attOtTZ
            cursor.getInt(offset + 6), // lateMin
            cursor.getInt(offset + 7), // leaveMin
            cursor.getInt(offset + 8), // OtMin
            cursor.getInt(offset + 9) // absentMin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UuDetailData entity, int offset) {
        // Fills an existing object in place, using the same offsets and null handling as the
        // constructing form.
        entity.setPin(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAttExptDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAtt1stTZ(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAtt2ndTZ(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttOtTZ(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLateMin(cursor.getInt(offset + 6));
        entity.setLeaveMin(cursor.getInt(offset + 7));
        entity.setOtMin(cursor.getInt(offset + 8));
        entity.setAbsentMin(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UuDetailData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UuDetailData entity) {
        // Returns null for every entity because the table declares no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
