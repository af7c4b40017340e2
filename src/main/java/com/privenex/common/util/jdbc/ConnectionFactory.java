/*
 * Keeps one Hibernate SessionFactory per configuration resource name and hands out JDBC
 * connections, each wrapped in a ConnectionProxy together with the session that opened it. The
 * factory is built on first use under a lock, so concurrent first calls build it once; later calls
 * read the concurrent map without locking. Configuration failures are logged and rethrown
 * unchecked.
 */
package com.privenex.common.util.jdbc;

import h2o.common.Tools;
import h2o.common.exception.ExceptionUtil;

import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class ConnectionFactory {
	private ConnectionFactory() {
	}

	private static Map<String, SessionFactory> sessionFactoryMap = new ConcurrentHashMap<String, SessionFactory>();
	private static Lock lock = new ReentrantLock();

	public static Connection getConnection(String cfgName) {
		SessionFactory sf = sessionFactoryMap.get(cfgName);
		if (sf == null) {
			lock.lock();
			try {
				// Rechecked under the lock, since another thread may have built the factory
				// between the unlocked get and lock().
				if (sessionFactoryMap.containsKey(cfgName)) {
					sf = sessionFactoryMap.get(cfgName);

				} else // hibernate
				{
					Configuration cfg = new Configuration();
					cfg = cfg.configure(cfgName);
					sf = cfg.buildSessionFactory();
					sessionFactoryMap.put(cfgName, sf);
				}

			} catch (Throwable e) {
				e.printStackTrace();
				Tools.log.error("getConnection(" + cfgName + ")", e);
				throw ExceptionUtil.toRuntimeException(e);
			} finally {
				lock.unlock();
			}
		}

		Session session = sf.openSession();
		Connection connection = session.connection();
		return new ConnectionProxy(connection, session);
	}
}
