/*
 * Builds one DAO per entity from the master's config map. Each config is cloned and given its own
 * identity scope, then handed with this session to its DAO. Each DAO is then registered under its
 * entity class, so the base session can find it by class. The getters return those same DAO
 * instances for as long as the session lives.
 */
package com.norlavio.menya.bv.model.db.greendao.gen;

import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.FragmentJoinSticker;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Clones keep this session's identity caches apart from the master's configs and from any
     * other session built from the same map.
     */
    private final DaoConfig bVEffectDaoConfig;
    private final DaoConfig bVFragmentDaoConfig;
    private final DaoConfig bVResourcesDaoConfig;
    private final DaoConfig bVStickerDaoConfig;
    private final DaoConfig bVTemplateDaoConfig;
    private final DaoConfig fragmentJoinStickerDaoConfig;

    private final BVEffectDao bVEffectDao;
    private final BVFragmentDao bVFragmentDao;
    private final BVResourcesDao bVResourcesDao;
    private final BVStickerDao bVStickerDao;
    private final BVTemplateDao bVTemplateDao;
    private final FragmentJoinStickerDao fragmentJoinStickerDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope has to run on the clone before the DAO is constructed, because the DAO
        // takes its identity scope from the config it is given.
        bVEffectDaoConfig = daoConfigMap.get(BVEffectDao.class).clone();
        bVEffectDaoConfig.initIdentityScope(type);

        bVFragmentDaoConfig = daoConfigMap.get(BVFragmentDao.class).clone();
        bVFragmentDaoConfig.initIdentityScope(type);

        bVResourcesDaoConfig = daoConfigMap.get(BVResourcesDao.class).clone();
        bVResourcesDaoConfig.initIdentityScope(type);

        bVStickerDaoConfig = daoConfigMap.get(BVStickerDao.class).clone();
        bVStickerDaoConfig.initIdentityScope(type);

        bVTemplateDaoConfig = daoConfigMap.get(BVTemplateDao.class).clone();
        bVTemplateDaoConfig.initIdentityScope(type);

        fragmentJoinStickerDaoConfig = daoConfigMap.get(FragmentJoinStickerDao.class).clone();
        fragmentJoinStickerDaoConfig.initIdentityScope(type);

        bVEffectDao = new BVEffectDao(bVEffectDaoConfig, this);
        bVFragmentDao = new BVFragmentDao(bVFragmentDaoConfig, this);
        bVResourcesDao = new BVResourcesDao(bVResourcesDaoConfig, this);
        bVStickerDao = new BVStickerDao(bVStickerDaoConfig, this);
        bVTemplateDao = new BVTemplateDao(bVTemplateDaoConfig, this);
        fragmentJoinStickerDao = new FragmentJoinStickerDao(fragmentJoinStickerDaoConfig, this);

        // The lookup that BaseDao uses matches the exact class, so an object whose class is not
        // registered here, even a subclass of a registered entity, finds no DAO.
        registerDao(BVEffect.class, bVEffectDao);
        registerDao(BVFragment.class, bVFragmentDao);
        registerDao(BVResources.class, bVResourcesDao);
        registerDao(BVSticker.class, bVStickerDao);
        registerDao(BVTemplate.class, bVTemplateDao);
        registerDao(FragmentJoinSticker.class, fragmentJoinStickerDao);
    }

    /**
     * Every call returns the same DAO object that was built in the constructor.
     */
    public BVEffectDao getBVEffectDao() {
        return bVEffectDao;
    }

    public BVFragmentDao getBVFragmentDao() {
        return bVFragmentDao;
    }

    public BVResourcesDao getBVResourcesDao() {
        return bVResourcesDao;
    }

    public BVStickerDao getBVStickerDao() {
        return bVStickerDao;
    }

    public BVTemplateDao getBVTemplateDao() {
        return bVTemplateDao;
    }

    public FragmentJoinStickerDao getFragmentJoinStickerDao() {
        return fragmentJoinStickerDao;
    }
}
