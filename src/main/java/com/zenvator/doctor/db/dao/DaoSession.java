/*
 * Builds one greenDAO session over a single SQLiteDatabase for eight entity types and hands out
 * their DAOs. The constructor takes a shared map of per-DAO configs and clones each one, so this
 * session gets its own identity scope. It then builds each DAO from its clone and this session,
 * and registers the DAO under its entity class. The getters return those same DAO instances for
 * the life of the session, and clear() empties every clone's identity scope so later loads stop
 * returning previously cached objects.
 */
package com.zenvator.doctor.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.zenvator.doctor.db.bean.ConsultMessage;
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.db.bean.HzConsultMessage;
import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.db.bean.ReferralDetail;
import com.zenvator.doctor.db.bean.SystemMessage;

/**
 * Session of the message-centre DAOs (greenDAO 2 style).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; each holds the identity scope (entity cache) its DAO works with,
     * which is why clear() goes through these fields rather than through the DAOs.
     */
    private final DaoConfig consultMessageDaoConfig;
    private final DaoConfig homeLeaveMessageDaoConfig;
    private final DaoConfig hzConsultMessageDaoConfig;
    private final DaoConfig interviewDetailDaoConfig;
    private final DaoConfig interviewPaitentDaoConfig;
    private final DaoConfig memberServiceDaoConfig;
    private final DaoConfig referralDetailDaoConfig;
    private final DaoConfig systemMessageDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of one
     * session shares these DAO instances and their caches.
     */
    private final ConsultMessageDao consultMessageDao;
    private final HomeLeaveMessageDao homeLeaveMessageDao;
    private final HzConsultMessageDao hzConsultMessageDao;
    private final InterviewDetailDao interviewDetailDao;
    private final InterviewPaitentDao interviewPaitentDao;
    private final MemberServiceDao memberServiceDao;
    private final ReferralDetailDao referralDetailDao;
    private final SystemMessageDao systemMessageDao;

    /**
     * The map must hold a config for each of the eight DAO classes; a missing entry makes get
     * return null and the clone call throw NullPointerException. The type value chooses the
     * identity-scope kind set on every clone.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the caller's shared config untouched, so two sessions built from the same
        // map do not share one cache; the scope is set on the clone before the DAO below is built
        // from it.
        consultMessageDaoConfig = daoConfigMap.get(ConsultMessageDao.class).clone();
        consultMessageDaoConfig.initIdentityScope(type);

        homeLeaveMessageDaoConfig = daoConfigMap.get(HomeLeaveMessageDao.class).clone();
        homeLeaveMessageDaoConfig.initIdentityScope(type);

        hzConsultMessageDaoConfig = daoConfigMap.get(HzConsultMessageDao.class).clone();
        hzConsultMessageDaoConfig.initIdentityScope(type);

        interviewDetailDaoConfig = daoConfigMap.get(InterviewDetailDao.class).clone();
        interviewDetailDaoConfig.initIdentityScope(type);

        interviewPaitentDaoConfig = daoConfigMap.get(InterviewPaitentDao.class).clone();
        interviewPaitentDaoConfig.initIdentityScope(type);

        memberServiceDaoConfig = daoConfigMap.get(MemberServiceDao.class).clone();
        memberServiceDaoConfig.initIdentityScope(type);

        referralDetailDaoConfig = daoConfigMap.get(ReferralDetailDao.class).clone();
        referralDetailDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);


        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config, scope included, when it is constructed.
        consultMessageDao = new ConsultMessageDao(consultMessageDaoConfig, this);
        homeLeaveMessageDao = new HomeLeaveMessageDao(homeLeaveMessageDaoConfig, this);
        hzConsultMessageDao = new HzConsultMessageDao(hzConsultMessageDaoConfig, this);
        interviewDetailDao = new InterviewDetailDao(interviewDetailDaoConfig, this);
        interviewPaitentDao = new InterviewPaitentDao(interviewPaitentDaoConfig, this);
        memberServiceDao = new MemberServiceDao(memberServiceDaoConfig, this);
        referralDetailDao = new ReferralDetailDao(referralDetailDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

        // Registration ties each entity class to its DAO, so the session's generic calls that take
        // only an entity object can find the right DAO.
        registerDao(ConsultMessage.class, consultMessageDao);
        registerDao(HomeLeaveMessage.class, homeLeaveMessageDao);
        registerDao(HzConsultMessage.class, hzConsultMessageDao);
        registerDao(InterviewDetail.class, interviewDetailDao);
        registerDao(InterviewPaitent.class, interviewPaitentDao);
        registerDao(MemberService.class, memberServiceDao);
        registerDao(ReferralDetail.class, referralDetailDao);
        registerDao(SystemMessage.class, systemMessageDao);
    }

    /**
     * Empties each DAO's cache but leaves the database rows alone; objects loaded earlier stay
     * usable, but a later load by the same key builds a new instance instead of returning them.
     */
    public void clear() {
        consultMessageDaoConfig.getIdentityScope().clear();
        homeLeaveMessageDaoConfig.getIdentityScope().clear();
        hzConsultMessageDaoConfig.getIdentityScope().clear();
        interviewDetailDaoConfig.getIdentityScope().clear();
        interviewPaitentDaoConfig.getIdentityScope().clear();
        memberServiceDaoConfig.getIdentityScope().clear();
        referralDetailDaoConfig.getIdentityScope().clear();
        systemMessageDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same instance on every call for this session.
     */
    public ConsultMessageDao getConsultMessageDao() {
        return consultMessageDao;
    }

    public HomeLeaveMessageDao getHomeLeaveMessageDao() {
        return homeLeaveMessageDao;
    }

    public HzConsultMessageDao getHzConsultMessageDao() {
        return hzConsultMessageDao;
    }

    public InterviewDetailDao getInterviewDetailDao() {
        return interviewDetailDao;
    }

    public InterviewPaitentDao getInterviewPaitentDao() {
        return interviewPaitentDao;
    }

    public MemberServiceDao getMemberServiceDao() {
        return memberServiceDao;
    }

    public ReferralDetailDao getReferralDetailDao() {
        return referralDetailDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

}
