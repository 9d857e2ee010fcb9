/*
 * Builds one greenDAO session over a SQLite database for four entity tables. Each of the four DAOs
 * gets its own copy of the config from the passed map, with an identity scope of the requested
 * type. Each DAO is then registered against its entity class, so the base session can send generic
 * entity calls to the right DAO. The getters hand out these fixed instances. clear() empties the
 * cached entities while the DAOs stay usable.
 */
package com.solvirix.tds.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchChannelHistoryDaoConfig;
    private final DaoConfig searchMallsHistoryDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig chatroomDetailDaoConfig;

    private final SearchChannelHistoryDao searchChannelHistoryDao;
    private final SearchMallsHistoryDao searchMallsHistoryDao;
    private final UserDao userDao;
    private final ChatroomDetailDao chatroomDetailDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // Cloning means the scope set up next belongs to this session alone, not to the config
        // object held in the shared map. A DAO class missing from the map makes get return null,
        // and the clone call then throws.
        searchChannelHistoryDaoConfig = daoConfigMap.get(SearchChannelHistoryDao.class).clone();
        searchChannelHistoryDaoConfig.initIdentityScope(type);

        searchMallsHistoryDaoConfig = daoConfigMap.get(SearchMallsHistoryDao.class).clone();
        searchMallsHistoryDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        chatroomDetailDaoConfig = daoConfigMap.get(ChatroomDetailDao.class).clone();
        chatroomDetailDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config, so the entities it caches live in the scope set
        // up above.
        searchChannelHistoryDao = new SearchChannelHistoryDao(searchChannelHistoryDaoConfig, this);
        searchMallsHistoryDao = new SearchMallsHistoryDao(searchMallsHistoryDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        chatroomDetailDao = new ChatroomDetailDao(chatroomDetailDaoConfig, this);

        // registerDao maps the entity class to its DAO, so the base session's generic calls for
        // that class reach this DAO.
        registerDao(SearchChannelHistory.class, searchChannelHistoryDao);
        registerDao(SearchMallsHistory.class, searchMallsHistoryDao);
        registerDao(User.class, userDao);
        registerDao(ChatroomDetail.class, chatroomDetailDao);
    }
    
    /**
     * Only the in-memory identity scopes are emptied. Database rows are untouched, and later loads
     * read them again as fresh objects.
     */
    public void clear() {
        searchChannelHistoryDaoConfig.getIdentityScope().clear();
        searchMallsHistoryDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        chatroomDetailDaoConfig.getIdentityScope().clear();
    }

    public SearchChannelHistoryDao getSearchChannelHistoryDao() {
        return searchChannelHistoryDao;
    }

    public SearchMallsHistoryDao getSearchMallsHistoryDao() {
        return searchMallsHistoryDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ChatroomDetailDao getChatroomDetailDao() {
        return chatroomDetailDao;
    }

}
