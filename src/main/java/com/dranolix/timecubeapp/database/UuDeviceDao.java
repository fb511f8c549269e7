/*
 * Maps UuDevice objects to the UU_DEVICE SQLite table through greenDAO's AbstractDao, with the
 * BSSID text column as primary key. Properties pins thirteen column ordinals. createTable writes
 * matching DDL, bindValues fills a prepared statement at ordinal plus one, and readEntity and
 * readKey read a cursor at offset plus ordinal. Because the key is the BSSID string rather than an
 * SQLite rowid, getKey and updateKeyAfterInsert both hand back the entity's own BSSID, so it must
 * be set before insert. The Boolean isUuDevice is stored as INTEGER 1, 0 or NULL.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UU_DEVICE".
*/
public class UuDeviceDao extends AbstractDao<UuDevice, String> {

    public static final String TABLENAME = "UU_DEVICE";

    /**
     * Properties of entity UuDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property SSID = new Property(0, String.class, "SSID", false, "SSID");
        /**
         * The only property whose primary-key flag is true; readKey depends on its ordinal 1, and
         * getKey reads the matching field.
         */
        public final static Property BSSID = new Property(1, String.class, "BSSID", true, "BSSID");
        public final static Property NetworkId = new Property(2, int.class, "networkId", false, "NETWORK_ID");
        public final static Property WifiPwd = new Property(3, String.class, "wifiPwd", false, "WIFI_PWD");
        public final static Property Aliases = new Property(4, String.class, "aliases", false, "ALIASES");
        /**
         * Boolean.class rather than boolean, so a null value survives a round trip through the
         * table.
         */
        public final static Property IsUuDevice = new Property(5, Boolean.class, "isUuDevice", false, "IS_UU_DEVICE");
        public final static Property BindHwId = new Property(6, String.class, "bindHwId", false, "BIND_HW_ID");
        public final static Property BindPin = new Property(7, String.class, "bindPin", false, "BIND_PIN");
        public final static Property BindName = new Property(8, String.class, "bindName", false, "BIND_NAME");
        public final static Property BindPwd = new Property(9, String.class, "bindPwd", false, "BIND_PWD");
        /**
         * The entity field is a primitive int and cannot hold null, so the column is declared
         * INTEGER NOT NULL.
         */
        public final static Property Right = new Property(10, int.class, "right", false, "RIGHT");
        public final static Property UdkPwd = new Property(11, String.class, "udkPwd", false, "UDK_PWD");
        public final static Property UdkPort = new Property(12, int.class, "udkPort", false, "UDK_PORT");
    }


    public UuDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public UuDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeat calls on an existing table do nothing instead of raising
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BSSID is declared inline as PRIMARY KEY NOT NULL, so two rows cannot share a BSSID and
        // SQLite rejects a plain insert of a duplicate.
        db.execSQL("CREATE TABLE " + constraint + "\"UU_DEVICE\" (" + //
                "\"SSID\" TEXT," + // 0: SSID
                "\"BSSID\" TEXT PRIMARY KEY NOT NULL ," + // 1: BSSID
                "\"NETWORK_ID\" INTEGER NOT NULL ," + // 2: networkId
                "\"WIFI_PWD\" TEXT," + // 3: wifiPwd
                "\"ALIASES\" TEXT," + // 4: aliases
                "\"IS_UU_DEVICE\" INTEGER," + // 5: isUuDevice
                "\"BIND_HW_ID\" TEXT," + // 6: bindHwId
                "\"BIND_PIN\" TEXT," + // 7: bindPin
                "\"BIND_NAME\" TEXT," + // 8: bindName
                "\"BIND_PWD\" TEXT," + // 9: bindPwd
                "\"RIGHT\" INTEGER NOT NULL ," + // 10: right
                "\"UDK_PWD\" TEXT," + // 11: udkPwd
                "\"UDK_PORT\" INTEGER NOT NULL );"); // 12: udkPort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UU_DEVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UuDevice entity) {
        // Clears old bindings so that a null field is written as SQL NULL rather than the value
        // left from the previous entity.
        stmt.clearBindings();
 
        String SSID = entity.getSSID();
        if (SSID != null) {
            stmt.bindString(1, SSID);
        }
 
        // A null BSSID leaves parameter 2 unbound, which is NULL, and the NOT NULL key column then
        // rejects the insert.
        String BSSID = entity.getBSSID();
        if (BSSID != null) {
            stmt.bindString(2, BSSID);
        }
        stmt.bindLong(3, entity.getNetworkId());
 
        String wifiPwd = entity.getWifiPwd();
        if (wifiPwd != null) {
            stmt.bindString(4, wifiPwd);
        }
 
        String aliases = entity.getAliases();
        if (aliases != null) {
            stmt.bindString(5, aliases);
        }
 
        // true binds 1, false binds 0, and null skips the bind so the column stays NULL.
        Boolean isUuDevice = entity.getIsUuDevice();
        if (isUuDevice != null) {
            stmt.bindLong(6, isUuDevice ? 1L: 0L);
        }
 
        String bindHwId = entity.getBindHwId();
        if (bindHwId != null) {
            stmt.bindString(7, bindHwId);
        }
 
        String bindPin = entity.getBindPin();
        if (bindPin != null) {
            stmt.bindString(8, bindPin);
        }
 
        String bindName = entity.getBindName();
        if (bindName != null) {
            stmt.bindString(9, bindName);
        }
 
        String bindPwd = entity.getBindPwd();
        if (bindPwd != null) {
            stmt.bindString(10, bindPwd);
        }
        stmt.bindLong(11, entity.getRight());
 
        String udkPwd = entity.getUdkPwd();
        if (udkPwd != null) {
            stmt.bindString(12, udkPwd);
        }
        stmt.bindLong(13, entity.getUdkPort());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from column offset plus 1, matching BSSID's ordinal; with offset 0 it is
        // column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UuDevice readEntity(Cursor cursor, int offset) {
        // Arguments follow UuDevice's thirteen-parameter constructor order. isUuDevice is rebuilt
        // from the stored integer: any nonzero value gives true, 0 gives false and NULL gives
        // null.
        UuDevice entity = new UuDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // SSID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // BSSID
            cursor.getInt(offset + 2), // networkId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wifiPwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aliases
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isUuDevice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bindHwId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bindPin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bindName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bindPwd
            cursor.getInt(offset + 10), // right
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // udkPwd
            cursor.getInt(offset + 12) // udkPort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UuDevice entity, int offset) {
        // Uses the same column mapping as the constructing form but writes into an existing
        // object.
        entity.setSSID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBSSID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNetworkId(cursor.getInt(offset + 2));
        entity.setWifiPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAliases(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsUuDevice(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setBindHwId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBindPin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBindName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBindPwd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRight(cursor.getInt(offset + 10));
        entity.setUdkPwd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUdkPort(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UuDevice entity, long rowId) {
        // rowId is ignored because the key is the text BSSID the entity already carries; returning
        // it gives greenDAO the key of the newly inserted entity.
        return entity.getBSSID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UuDevice entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getBSSID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Updates locate the row by its BSSID key.
        return true;
    }
    
}
