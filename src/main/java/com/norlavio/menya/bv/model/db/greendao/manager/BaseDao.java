package com.norlavio.menya.bv.model.db.greendao.manager;

import com.norlavio.menya.bv.model.db.greendao.DaoManager;
import com.norlavio.menya.bv.model.db.greendao.gen.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Stores and reads entities of any class the session knows; the DAO is found from the entity's
 * class.
 */
public class BaseDao<T> {
    protected final DaoSession daoSession;

    public BaseDao() {
        // Every manager uses the one shared session, so entities loaded through different managers
        // share its identity scope.
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    @SuppressWarnings("unchecked")
    private AbstractDao<T, Long> getDao(Class<?> entityClass) {
        // The cast takes every entity key to be a Long; the DAO is found by the entity's class.
        return (AbstractDao<T, Long>) daoSession.getDao(entityClass);
    }

    /**
     * Returns the id of the new row, which is also set on the object.
     */
    public long insertObject(T object) {
        // The DAO is chosen by the object's run-time class.
        return getDao(object.getClass()).insert(object);
    }

    /**
     * Inserts all objects in one transaction; an empty list stores nothing.
     */
    public void insertMultObject(List<T> objects) {
        if (objects.isEmpty()) {
            return;
        }
        // The first element's class picks the DAO, so every object in the list must be of that
        // class.
        getDao(objects.get(0).getClass()).insertInTx(objects);
    }

    public void updateObject(T object) {
        getDao(object.getClass()).update(object);
    }

    public void deleteObject(T object) {
        getDao(object.getClass()).delete(object);
    }

    /**
     * Returns null when no row has this id (or the id is null).
     */
    public T QueryById(Long id, Class<T> entityClass) {
        return getDao(entityClass).load(id);
    }

    public List<T> QueryAll(Class<T> entityClass) {
        // Every row of the table, in no set order.
        return getDao(entityClass).loadAll();
    }
}
