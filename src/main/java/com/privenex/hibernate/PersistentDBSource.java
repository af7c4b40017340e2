/*
 * Holds two configuration resource paths, the kind of value HibernateSessionFactory takes as a
 * sessionSign and passes to Configuration.configure.
 */
package com.privenex.hibernate;

public interface PersistentDBSource {
   final public static String DefaultDBSource="resources/workflow.cfg.xml";
   final public static String ChdcDBSource="resources/chdc.cfg.xml";
}
