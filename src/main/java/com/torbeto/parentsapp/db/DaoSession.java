/*
 * Holds one greenDAO session over a database, creating and registering the single UpLoadTableDao
 * from a cloned config whose identity scope type the caller chooses; clear() empties that scope.
 */
package com.torbeto.parentsapp.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig upLoadTableDaoConfig;

    private final UpLoadTableDao upLoadTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is its own and is not shared
        // with other sessions built from the same map.
        upLoadTableDaoConfig = daoConfigMap.get(UpLoadTableDao.class).clone();
        upLoadTableDaoConfig.initIdentityScope(type);

        upLoadTableDao = new UpLoadTableDao(upLoadTableDaoConfig, this);

        registerDao(UpLoadTable.class, upLoadTableDao);
    }
    
    public void clear() {
        upLoadTableDaoConfig.clearIdentityScope();
    }

    public UpLoadTableDao getUpLoadTableDao() {
        return upLoadTableDao;
    }

}
