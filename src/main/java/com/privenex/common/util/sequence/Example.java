/*
 * Demonstrates the sequence component end to end. main first configures a MySQL connection through
 * DatabaseManager, then registers named seekers with SeekerFactory, and only then asks the factory
 * for seekers by those names and prints what they return. The order in main matters because the
 * SQL test takes its connection from DatabaseManager, and each test looks up a seeker by a name
 * defined in initializeSeeker. Each test builds a Hashtable of parameters, calls next on one
 * seeker several times so successive values can be compared, and prints the stack trace of any
 * failure instead of stopping the run.
 */
package com.privenex.common.util.sequence;

import com.privenex.yangrong.component.db.DatabaseManager;
import com.privenex.yangrong.component.sequence.SeekerFactory;
import com.privenex.yangrong.component.sequence.SequenceSeeker;
import com.privenex.yangrong.component.sequence.exp.SeekerException;
import com.privenex.yangrong.component.sequence.impl.DBSQLSeeker;
import com.privenex.yangrong.component.sequence.impl.DateTimeSeeker;
import com.privenex.yangrong.component.sequence.impl.FormatSeeker;
import com.privenex.yangrong.component.sequence.impl.GUIDSeeker;
import com.privenex.yangrong.component.sequence.impl.IndexSeeker;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * <p>Description: This is the example of the sequence usage.</p>
 *
 */

public class Example {

    public Example()
    {

    }
    
	/**
	 * Both initialize calls run before any test, so every getSeeker and getConnection call below
	 * comes after the configuration has been handed over.
	 */
	public static void main(String []args)
	{
		initializeDB();
		initializeSeeker();

		testDBSQLSequence();
		testGUIDSequence();
		testIndexSequence();
		testDateTimeSequence();
		testFormatSequence();
	}

	/**DBSQLSeeker*/
	private static void testDBSQLSequence()
	{
		Object seq = null;
		// The map is created outside the try so the finally block can still reach it and close
		// whatever connection was stored in it.
		Hashtable params = new Hashtable();
		try
		{
			// The connection is handed over in the parameter map under the key connection.
			// Hashtable rejects null values, so a null connection would throw here and be reported
			// by the catch block.
			params.put("connection",DatabaseManager.getConnection());
			// p1 is one of the parameter names declared for seeker e in initializeSeeker.
			params.put("p1","a");
			SequenceSeeker seeker = SeekerFactory.getSeeker("e");
			seq = seeker.next(params);
			System.out.println(seq);

			// Seeker e is configured with type java.lang.String. Any other return type makes this
			// cast throw ClassCastException, which the catch block prints.
			seq = (String)seeker.next(params);
			System.out.println(seq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs after a failure as well as after success, so the connection is closed either
			// way.
			closeConnection(params);
		}
	}

	private static void closeConnection(Hashtable params)
	{
		// If getConnection threw before the put, the key is absent and get returns null.
		// instanceof is then false, so nothing is closed.
		Object conn = params.get("connection");
		if (conn instanceof Connection)
		{
			try
			{
				((Connection)conn).close();
			}
			catch(SQLException e)
			{
				// A failed close is only printed, so it cannot replace an exception already raised
				// by the test whose finally block called this.
				e.printStackTrace();
			}
		}
	}

	/**GUIDSeeker*/
	private static void testGUIDSequence()
	{
		Object seq = null;
		try
		{
			// An empty map is passed because the configuration for seeker g lists no parameter
			// entries.
			Hashtable params = new Hashtable();
			SequenceSeeker seeker = SeekerFactory.getSeeker("g");
			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**IndexSeeker*/
	private static void testIndexSequence()
	{
		Object seq = null;
		try
		{
			Hashtable params = new Hashtable();
			// The values match the types declared for d: p1 is a String and p2 is an Integer. Both
			// names also appear in d's cyclespace entry p1,p2,c.
			params.put("p1","01");
			params.put("p2",new Integer(8));

			SequenceSeeker seeker = SeekerFactory.getSeeker("d");
			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);
			
			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**IndexSeeker 2*/
	private static void testIndexSequence2()
	{
		Object seq = null;
		try
		{
			Hashtable params = new Hashtable();
			SequenceSeeker seeker = SeekerFactory.getSeeker("f");
			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);

			seq = seeker.next(params);
			System.out.println(seq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**DateTimeSeeker*/
	private static void testDateTimeSequence()
	{
		Object seq = null;
		try
		{
			// A null map is passed rather than an empty one; seeker c is configured with only a
			// type and a date format and lists no parameters.
			Hashtable params = null;
			SequenceSeeker seeker = SeekerFactory.getSeeker("c");
			seq = seeker.next(params);
			System.out.println(seq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**DB Sequence*/
	private static void testOracleSequence()
	{
		Object seq = null;
		Hashtable params = new Hashtable();
		try
		{
			params.put("connection",DatabaseManager.getConnection());
			SequenceSeeker seeker = SeekerFactory.getSeeker("a");
			seq = seeker.next(params);
			System.out.println(seq);

			seq = (String)seeker.next(params);
			System.out.println(seq);

			seq = (Integer)seeker.next(params);
			System.out.println(seq);

			seq = (Long)seeker.next(params);
			System.out.println(seq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeConnection(params);
		}
	}

	/**FormatSeeker*/
	private static void testFormatSequence()
	{
		String seq = null;
		try
		{
			Hashtable params = new Hashtable();
			// These supply the names used by the {p1} and {p2} placeholders in b's format, with
			// the String and Integer types declared for them.
			params.put("p1","01");
			params.put("p2",new Integer(2));

			SequenceSeeker seeker = SeekerFactory.getSeeker("b");

			// Each result is cast to String. A different return type throws ClassCastException,
			// which the catch block prints.
			seq = (String)seeker.next(params);
			System.out.println(seq);

			seq = (String)seeker.next(params);
			System.out.println(seq);

			seq = (String)seeker.next(params);
			System.out.println(seq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**Initialize the seekers*/
	private static void initializeSeeker()
	{
		// Keys follow the pattern sequence.<name>.<setting>. The name part, b to g, is what the
		// tests pass to getSeeker, and the .class setting gives the implementation's fully
		// qualified class name.
		Hashtable config = new Hashtable();

		// define a format sequence seeker with the name of "b"
		config.put("sequence.b.class",FormatSeeker.class.getName());
		config.put("sequence.b.parameter.p1","java.lang.String");
		config.put("sequence.b.parameter.p2","java.lang.Integer");
		config.put("sequence.b.format","No.{p1}-{p2}-{c,date,yyyy-MM-dd}");

		// define a date time sequence seeker with the name of "c"
		config.put("sequence.c.class",DateTimeSeeker.class.getName());
		config.put("sequence.c.type","java.util.Date");
		config.put("sequence.c.format","yyyy-MM-dd");

		// define a index sequence seeker with the name of "d"
		config.put("sequence.d.class",IndexSeeker.class.getName());
		// Every setting is put in as a String, numeric ones such as minindex -10 and maxindex 1000
		// included.
		config.put("sequence.d.minindex","-10");
		config.put("sequence.d.maxindex","1000");
		config.put("sequence.d.startindex","0");
		config.put("sequence.d.increment","1");
		config.put("sequence.d.cachesize","5");
		config.put("sequence.d.cyclespace","p1,p2,c");
		config.put("sequence.d.parameter.p1","java.lang.String");
		config.put("sequence.d.parameter.p2","java.lang.Integer");

		// define a sql sequence seeker with the name of "e"
		config.put("sequence.e.class",DBSQLSeeker.class.getName());
		config.put("sequence.e.type","java.lang.String");
		config.put("sequence.e.parameter.p1","java.lang.String");
		config.put("sequence.e.parameter.p2","java.lang.Integer");
		config.put("sequence.e.sql","select max(s) from gid");

		// define a index sequence seeker with the name of "f"
		config.put("sequence.f.class",IndexSeeker.class.getName());
		// Seeker f sets only type and maxindex, leaving unset the other index settings that d
		// provides.
		config.put("sequence.f.type","java.lang.String");
		config.put("sequence.f.maxindex","100");

		// define a guid sequence seeker with the name of "g"
		config.put("sequence.g.class",GUIDSeeker.class.getName());
		config.put("sequence.g.type","java.lang.String");

		try
		{
			// A configuration error is only printed, so main still goes on to run the tests.
			SeekerFactory.initialize(config);
		}
		catch(SeekerException e)
		{
			e.printStackTrace();
		}
	}

	/**Initialize the database*/
	private static void initializeDB()
	{
		// Keys follow the pattern db.<name>.<setting>, and every value is a String, port and
		// conntype included.
		Hashtable config = new Hashtable();
		config.put("db.test2.dbtype","mysql");
		config.put("db.test2.isdefault","true");
		config.put("db.test2.conntype","1");
		config.put("db.test2.host","localhost");
		config.put("db.test2.port","3306");
		config.put("db.test2.dbname","t");
		config.put("db.test2.username","root");
		config.put("db.test2.password","<db-password>");

		try
		{
			// Failure is only printed, so the seeker setup and the tests still run.
			DatabaseManager.initialize(config);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
