/*
 * Builds one greenDAO session over a SQLite database, owning a DAO for each of nine entity types.
 * For each DAO, the constructor clones the template DaoConfig from the map and gives the clone an
 * identity scope of the requested type. It then creates the DAO over that clone and registers it
 * under its entity class, so the session's generic entity calls reach the right DAO. The configs
 * are kept in fields so clear can empty every identity scope, and the getters hand out the single
 * DAO instance built for each type.
 */
package com.dranolix.timecubeapp.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs; each carries the identity scope that clear empties.
     */
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig trackDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig attRecordDaoConfig;
    private final DaoConfig uuDeviceDaoConfig;
    private final DaoConfig uuSummaryDataDaoConfig;
    private final DaoConfig uuDetailDataDaoConfig;
    private final DaoConfig draftApprovalDaoConfig;

    private final EmployeeDao employeeDao;
    private final DepartmentDao departmentDao;
    private final TrackDao trackDao;
    private final MessageDao messageDao;
    private final AttRecordDao attRecordDao;
    private final UuDeviceDao uuDeviceDao;
    private final UuSummaryDataDao uuSummaryDataDao;
    private final UuDetailDataDao uuDetailDataDao;
    private final DraftApprovalDao draftApprovalDao;

    /**
     * The map must hold a config for each of the nine DAO classes; a missing one makes get return
     * null and clone throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session instead of placing
        // it on the shared template in the map.
        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        attRecordDaoConfig = daoConfigMap.get(AttRecordDao.class).clone();
        attRecordDaoConfig.initIdentityScope(type);

        uuDeviceDaoConfig = daoConfigMap.get(UuDeviceDao.class).clone();
        uuDeviceDaoConfig.initIdentityScope(type);

        uuSummaryDataDaoConfig = daoConfigMap.get(UuSummaryDataDao.class).clone();
        uuSummaryDataDaoConfig.initIdentityScope(type);

        uuDetailDataDaoConfig = daoConfigMap.get(UuDetailDataDao.class).clone();
        uuDetailDataDaoConfig.initIdentityScope(type);

        draftApprovalDaoConfig = daoConfigMap.get(DraftApprovalDao.class).clone();
        draftApprovalDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope, so the DAO starts with
        // that scope in place.
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        trackDao = new TrackDao(trackDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        attRecordDao = new AttRecordDao(attRecordDaoConfig, this);
        uuDeviceDao = new UuDeviceDao(uuDeviceDaoConfig, this);
        uuSummaryDataDao = new UuSummaryDataDao(uuSummaryDataDaoConfig, this);
        uuDetailDataDao = new UuDetailDataDao(uuDetailDataDaoConfig, this);
        draftApprovalDao = new DraftApprovalDao(draftApprovalDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic methods, such as insert or
        // load, find the DAO for an entity's class.
        registerDao(Employee.class, employeeDao);
        registerDao(Department.class, departmentDao);
        registerDao(Track.class, trackDao);
        registerDao(Message.class, messageDao);
        registerDao(AttRecord.class, attRecordDao);
        registerDao(UuDevice.class, uuDeviceDao);
        registerDao(UuSummaryData.class, uuSummaryDataDao);
        registerDao(UuDetailData.class, uuDetailDataDao);
        registerDao(DraftApproval.class, draftApprovalDao);
    }
    
    /**
     * Empties every cached entity map without touching the database, so later loads read rows from
     * the database again. Objects already returned keep their current field values.
     */
    public void clear() {
        employeeDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        trackDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        attRecordDaoConfig.getIdentityScope().clear();
        uuDeviceDaoConfig.getIdentityScope().clear();
        uuSummaryDataDaoConfig.getIdentityScope().clear();
        uuDetailDataDaoConfig.getIdentityScope().clear();
        draftApprovalDaoConfig.getIdentityScope().clear();
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public AttRecordDao getAttRecordDao() {
        return attRecordDao;
    }

    public UuDeviceDao getUuDeviceDao() {
        return uuDeviceDao;
    }

    public UuSummaryDataDao getUuSummaryDataDao() {
        return uuSummaryDataDao;
    }

    public UuDetailDataDao getUuDetailDataDao() {
        return uuDetailDataDao;
    }

    public DraftApprovalDao getDraftApprovalDao() {
        return draftApprovalDao;
    }

}
