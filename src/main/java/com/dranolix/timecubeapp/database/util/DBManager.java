package com.dranolix.timecubeapp.database.util;

import android.content.Context;

import java.util.List;

import de.greenrobot.dao.AbstractDao;

/**
 * The DAO of one entity class, found through the DaoSession. K is the caller's key type; the
 * report tables have no key (their DAOs take Void), so nothing here relies on it.
 */
public class DBManager<T, K> {

    private AbstractDao<T, K> mTDao;

    @SuppressWarnings("unchecked")
    public DBManager(Context context, Class<T> entityClass) {
        mTDao = (AbstractDao<T, K>) DBHelper.getDaoSession(context).getDao(entityClass);
    }

    public AbstractDao<T, K> getTDao() {
        return mTDao;
    }

    public List<T> loadAll() {
        return mTDao.loadAll();
    }

    public void insertOrReplace(T entity) {
        mTDao.insertOrReplace(entity);
    }

    /**
     * Writes the whole list in one transaction.
     */
    public void insertOrReplace(List<T> list) {
        mTDao.insertOrReplaceInTx(list);
    }

    public void update(T entity) {
        mTDao.update(entity);
    }

    public void delete(T entity) {
        mTDao.delete(entity);
    }

    public void deleteByKey(K key) {
        mTDao.deleteByKey(key);
    }

    public void deleteAll() {
        mTDao.deleteAll();
    }
}
