/*
 * Manages Hibernate sessions and JDBC connections per thread, keyed by a configuration resource
 * path called sessionSign. Each thread's ThreadLocal holds a two-slot Vector: slot 0 maps
 * sessionSign to a HibernateSessionAdapter, and slot 1 maps sessionSign to its open Transaction.
 * SessionFactory and Configuration objects are cached process-wide in synchronized maps and built
 * lazily once per path. Callers open a session or connection, do their work, then call commint or
 * rollback. Those end every recorded transaction, close each session and then clear the thread's
 * state, so the next call starts fresh.
 */
package com.privenex.hibernate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

public class HibernateSessionFactory  {

    /**
     * openSession always adds both maps together, so other methods read get(0) and get(1) without
     * a size check. closeAllSession(Map) sets the ThreadLocal back to null.
     */
    private static final ThreadLocal threadLocal=new ThreadLocal();//thread=Vector;vector=Map;Map=HibernateSessionAdapter info;
    /**
     * Shared by all threads. A factory is added only inside the synchronized block in openSession,
     * after a successful build.
     */
    public static Map sessionFactoryMap=Collections.synchronizedMap(new HashMap());
    /**
     * Parsed Configuration per path, filled by openSession and getDialect, so a later build or
     * dialect lookup skips reparsing.
     */
    public static Map configurationMap=Collections.synchronizedMap(new HashMap());
    private static Logger logger = Logger.getLogger(HibernateSessionFactory.class);
    
    /**
     * user must attention that,when  getConnection must close this conn.
     * ensure that only a thread can use this conn at once.otherwise,
     * its data can be modified,fatal
     * @return Connection
     * @throws SQLException    */
    public static  Connection getConnection(String sessionSign,boolean isTransaction) throws SQLException {
        // Opens lazily in three cases: the thread has no state, the path has no adapter, or the
        // adapter's connection is null or closed. In the last case the old session is closed
        // before a new one is opened. For example, the first call on a thread for a path runs
        // openSession, which creates both maps and the adapter, and then its connection is
        // returned.
        Vector envVec=(Vector)threadLocal.get();
        if(envVec==null){
            openSession(sessionSign,isTransaction);
            envVec=(Vector)threadLocal.get();
        }
        Map sessionMap=(Map)envVec.get(0);
        HibernateSessionAdapter adapter=(HibernateSessionAdapter)sessionMap.get(sessionSign);
        if(adapter==null){
            openSession(sessionSign,isTransaction);
            // sessionMap is still valid here because openSession reuses the thread's existing
            // Vector and map rather than replacing them.
            adapter=(HibernateSessionAdapter)sessionMap.get(sessionSign);
        }
        else if(adapter.getConnection()==null||adapter.getConnection().isClosed()){
            freeConnection(sessionSign,isTransaction);
            openSession(sessionSign,isTransaction);
            adapter=(HibernateSessionAdapter)sessionMap.get(sessionSign);
        }
        return adapter.getConnection();
    }
    /**
     * isTransaction is ignored; this only closes the session for sessionSign.
     */
    public static  void freeConnection(String sessionSign,boolean isTransaction) throws SQLException {
       closeSession(sessionSign);
    }
    /**
     * Returns the thread's session for sessionSign, creating the adapter, session, connection and,
     * if isTransaction is true, a Transaction as needed. An existing open session is reused, and a
     * transaction is started only when none is recorded for that path.
     */
    public static Session openSession(String sessionSign,boolean isTransaction) throws SQLException{
        Vector envVec=(Vector)threadLocal.get();
        Map sessionMap=new HashMap();
        Map transactionMap=new HashMap();
        if(envVec==null){
            envVec=new Vector();
            threadLocal.set(envVec);
            envVec.add(sessionMap);
            envVec.add(transactionMap);
        }
        else{
            sessionMap=(Map)envVec.get(0);
            transactionMap=(Map)envVec.get(1);
        }
        HibernateSessionAdapter adapter=(HibernateSessionAdapter)sessionMap.get(sessionSign);
        Session session=null;
        SessionFactory sessionFactory=null;
        // The adapter is registered before the factory is built, so a build failure below must
        // remove it again; otherwise a later call would find an adapter with no session.
        if(adapter==null){
            adapter=new HibernateSessionAdapter(sessionSign);
            sessionMap.put(sessionSign,adapter);
            sessionFactory=(SessionFactory)sessionFactoryMap.get(sessionSign);
            // Double-checked lookup: the unlocked read avoids the lock once a factory exists, and
            // the read under the lock stops two threads from both building one.
            if(sessionFactory==null){
              synchronized(sessionFactoryMap){
              sessionFactory=(SessionFactory)sessionFactoryMap.get(sessionSign);
              if(sessionFactory==null){
                Configuration cfg=(Configuration)configurationMap.get(sessionSign);
                if(cfg==null){
                    cfg=new Configuration();
                    // configure reads the resource at this path, for example
                    // PersistentDBSource.DefaultDBSource.
                    cfg=cfg.configure(sessionSign);
                    configurationMap.put(sessionSign, cfg);
                }
                try{
                    sessionFactory=cfg.buildSessionFactory();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                catch(Throwable ex){
                    ex.printStackTrace();
                }
                if(sessionFactory==null){
                    sessionMap.remove(sessionSign);
                    throw new SQLException("can't build session factory for "+sessionSign);
                }
                sessionFactoryMap.put(sessionSign, sessionFactory);
              }
              }
            }
            session=sessionFactory.openSession();
            Connection connection=session.connection();
            // Autocommit is switched on before any transaction starts; beginTransaction then
            // manages commit for this connection.
            connection.setAutoCommit(true);
            adapter.setConnection(connection);
            adapter.setSession(session);
            if(isTransaction){
                Transaction trs=session.beginTransaction();
                // A recorded transaction keeps closeSession(Connection) from closing anything on
                // this thread until commint or rollback clears the map.
                transactionMap.put(sessionSign, trs);
            }
        }
        else{
            session=adapter.getSession();
            // For an existing adapter the factory must already be in the map, because it was
            // stored when that adapter was first opened.
            sessionFactory=(SessionFactory)sessionFactoryMap.get(sessionSign);

            Transaction trs=(Transaction)transactionMap.get(sessionSign);
             if(trs==null&&isTransaction){
                trs=session.beginTransaction();
                transactionMap.put(sessionSign, trs);
            }
        }
        // A session closed elsewhere is replaced. The connection is kept unless it is null or
        // closed.
        if(session==null||(!session.isOpen())){
            session=sessionFactory.openSession();
            adapter.setSession(session);
            Connection connection=adapter.getConnection();
            if(connection==null||connection.isClosed()){
                connection=session.connection();
                connection.setAutoCommit(true);
                adapter.setConnection(connection);
            }
            
            if(isTransaction){
                Transaction trs=session.beginTransaction();
                transactionMap.put(sessionSign, trs);
            }
        }
        // Marks the adapter as open, so the close methods will flush and close it.
        adapter.setState(true);
        return session;
        
    }
    
    /**
     * Returns the "dialect" property of the cached Configuration, parsing and caching it on first
     * use without building a session factory.
     */
    public static String getDialect(String sessionSign) throws SQLException{
        Configuration cfg=(Configuration)configurationMap.get(sessionSign);
        if(cfg==null){
            cfg=new Configuration();
            cfg=cfg.configure(sessionSign);
            configurationMap.put(sessionSign, cfg);
        }
        return cfg.getProperty("dialect");
    }
    
    public static void closeSession(Connection conn) throws SQLException{
        Vector cfgVec=(Vector)threadLocal.get();
        Map transactionMap=cfgVec==null?null:(Map)cfgVec.get(1);
        // Any recorded transaction on this thread blocks the close, even one for another path; the
        // connection stays open until commint or rollback.
        if(transactionMap!=null&&transactionMap.size()>0){
            logger.warn("can't close conn beause have a transaction by  ...");
            return;
        }
        String sessionSign=null;
        if(cfgVec!=null){
            Map sessionMap=(Map)cfgVec.get(0);
            if(sessionMap!=null){
                HibernateSessionAdapter adapter=null;
                Iterator it=sessionMap.keySet().iterator();
                while(it.hasNext()){
                    String key=it.next().toString();
                    HibernateSessionAdapter adapterT=(HibernateSessionAdapter)sessionMap.get(key);
                    // Finds the adapter by comparing connections, since the caller holds only the
                    // Connection and not its sessionSign.
                    if(adapterT.getConnection().equals(conn)){
                        adapter=adapterT;
                        sessionSign=key;
                        break;
                    }//end if
                }//end while
                if(adapter!=null&&adapter.isState()){
                    logger.info("close connection ...");
                    sessionMap.remove(sessionSign);
                    Session session=adapter.getSession();
                    if(session!=null&&session.isOpen()){
                        flushAndClose(adapter);
                      }
                    session=null;
                    adapter.setState(false);
                    adapter=null;
                }
                sessionMap.remove(sessionSign);
            }//end if
        }//end if
    }
    /**
     * Closes only the session side; a Transaction recorded for this sessionSign stays in the
     * transaction map.
     */
    public static void closeSession(String sessionSign) throws SQLException {
        Vector cfgVec=(Vector)threadLocal.get();
        if(cfgVec!=null){
            Map sessionMap=(Map)cfgVec.get(0);
            if(sessionMap!=null){
                HibernateSessionAdapter adapter=(HibernateSessionAdapter)sessionMap.get(sessionSign);
                if(adapter!=null&&adapter.isState()){
                    sessionMap.remove(sessionSign);
                    flushAndClose(adapter);
                    adapter=null;
                }
                sessionMap.remove(sessionSign);


            }
        }
    }
    public static void closeAllSession(Map sessionMap) throws SQLException{
        HibernateSessionAdapter adapter=null;
        // Entries are removed through the iterator, so the loop can empty the map while walking
        // it. With an empty map the loop body never runs and the ThreadLocal is left as it is.
        for(Iterator iterator = sessionMap.keySet().iterator(); iterator.hasNext();) {
            String configFilePath=(String)iterator.next();
            adapter=(HibernateSessionAdapter)sessionMap.get(configFilePath);
            iterator.remove();
            // Dropping the thread's Vector also discards its transaction map, so the next
            // openSession on this thread starts with new maps.
            threadLocal.set(null);
            if(adapter!=null&&adapter.isState()){
                flushAndClose(adapter);
                adapter=null;
            }
        }//end for
    }
    /** Flushes and closes the adapter's session; a failed flush still leaves it marked and closed. */
    private static void flushAndClose(HibernateSessionAdapter adapter){
        Session session=adapter.getSession();
        try{
            session.flush();
            session.clear();
        }
        finally{
            // If flush throws, the exception still propagates to the caller after this block
            // resets the flag and closes the session.
            adapter.setState(false);
            if(session.isOpen()){
                session.close();
            }
        }
    }
    /**
     * Does nothing when the thread has no state.
     */
    public static void closeAllSession() throws SQLException{
        Vector cfgVec=(Vector)threadLocal.get();
        if(cfgVec!=null){
            Map sessionMap=(Map)cfgVec.get(0);
            closeAllSession(sessionMap);
        }
    }
    /**
     * Commits every transaction recorded on this thread, then closes all of its sessions.
     */
    public static void commint() throws SQLException{

        transactionControl(true);
    }
    
    public static void rollback() throws SQLException{

        transactionControl(false);
    }
    /**
     * For each recorded transaction: commit or roll back, then close that path's session.
     * Afterwards the map is cleared and all remaining sessions are closed, which resets the
     * ThreadLocal. If a commit or rollback throws, the loop stops and later transactions and the
     * thread's maps stay in place.
     */
    private static void transactionControl(boolean isCommit) throws SQLException{
        Vector cfgVec=(Vector)threadLocal.get();
        
        if(cfgVec!=null){
            Map transactionMap=(Map)cfgVec.get(1);
            for(Iterator trsIterator = transactionMap.keySet().iterator(); trsIterator.hasNext();) {
                Object sessionSign=trsIterator.next();
                Transaction curTrs=(Transaction)transactionMap.get(sessionSign);
                
                if(isCommit){
                    curTrs.commit();
                }
                else{
                    curTrs.rollback();
                    HibernateSessionAdapter adapter=(HibernateSessionAdapter)((Map)cfgVec.get(0)).get(sessionSign);
                    if(adapter!=null&&adapter.getSession()!=null&&adapter.getSession().isOpen()){
                        // Clearing after rollback discards the session's in-memory changes, so the
                        // flush inside closeSession does not write them again.
                        adapter.getSession().clear();
                    }
                }
                closeSession((String)sessionSign);
                curTrs=null;


            }
            transactionMap.clear();          
            closeAllSession();
        }
    }
    
    /**
     * The private constructor leaves only the static methods for use.
     */
    private HibernateSessionFactory() {
    }

}
