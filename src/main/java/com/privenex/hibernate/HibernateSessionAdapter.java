/*
 * Holds one thread's Hibernate state for a single configuration path: the path, the open Session,
 * the JDBC Connection taken from it, and a state flag. HibernateSessionFactory creates one adapter
 * per sessionSign, stores it in the thread's session map, fills in the connection and session, and
 * sets state to true at the end of openSession. Its close methods act only when state is true, and
 * flushAndClose resets it to false, so true means the session still needs closing. display prints
 * these fields for diagnosis.
 */
package com.privenex.hibernate;

import java.sql.Connection;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class HibernateSessionAdapter {
    /**
     * Default path, replaced by whatever the constructor receives.
     */
    private String CONFIG_FILE_LOCATION ="/hibernate.cfg.xml";
    /**
     * HibernateSessionFactory keeps its factories in its own sessionFactoryMap and does not call
     * this setter.
     */
    private SessionFactory sessionFactory;
    private Connection connection;
    private Session session;
    private boolean state;
    /**
     * @return the state
     */
    public boolean isState() {
        return state;
    }
    /**
     * @param state the state to set
     */
    public void setState(boolean state) {
        this.state = state;
    }
    public HibernateSessionAdapter(String configFileName){
        CONFIG_FILE_LOCATION=configFileName;
    }
     public String getCONFIG_FILE_LOCATION() {
         return CONFIG_FILE_LOCATION;
     }
     public void setCONFIG_FILE_LOCATION(String config_file_location) {
         CONFIG_FILE_LOCATION = config_file_location;
     }
     public SessionFactory getSessionFactory() {
         return sessionFactory;
     }
     public void setSessionFactory(SessionFactory sessionFactory) {
         this.sessionFactory = sessionFactory;
     }
     public Session getSession() {
         return session;
     }
     public void setSession(Session session) {
         this.session = session;
     }
     public Connection getConnection() {
         return connection;
     }
     public void setConnection(Connection connection) {
         this.connection = connection;
     }
     
     public void display(){
            System.out.println("===============adapter information========================");
            System.out.println("configuration file is "+CONFIG_FILE_LOCATION);
            // Each field is checked for null first, because display can run before openSession has
            // set the session or connection.
            if(session==null)
                System.out.println("session status is null");
            else
                System.out.println("session isOpen"+session.isOpen());
            if(connection==null)
                System.out.println("connection status is null");
            else{
                System.out.println("connection hashcode is "+connection.hashCode());
                // getAutoCommit and isClosed declare SQLException. A failure is printed, and the
                // closing banner still prints.
                try {
                    System.out.println("connection is autocommit "+connection.getAutoCommit());
                    System.out.println("connection is closed "+connection.isClosed());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.out.println("===============adapter information======================");
     }
     
}
