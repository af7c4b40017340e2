/*
 * Exercises PersistentTool against the database named by resources/unittest.cfg.xml, using a
 * scratch table T_ITEM that each test creates before and drops after. Rows are written as BaseBean
 * maps carrying a table name, through add, update and delete. They are read back through PageRoll,
 * which carries the SQL, paging and total count. closeAllSession, rollback, confirm and commit are
 * static, so they act on the shared session state rather than on one tool. The last two tests use
 * an instance obtained with true, whose flagged writes are queued until confirm.
 */
package com.privenex.hibernate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.privenex.common.bean.BaseBean;
import com.privenex.hibernate.databean.DataBaseType;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

public class PersistentToolTest {

    private static final String CFG = "resources/unittest.cfg.xml";

    /**
     * With false the tool's writes run at once; the transaction tests get a separate instance with
     * true.
     */
    private PersistentTool tool = PersistentTool.getInstance(CFG, false);

    @Before
    public void createTable() throws Exception {
        tool.execute("CREATE TABLE T_ITEM (ID BIGINT PRIMARY KEY, NAME VARCHAR(20), QTY INTEGER,"
                + " BIZDAY DATE, NOTE CLOB, DATA BLOB)");
        // Closing the sessions after the DDL starts each test on fresh sessions.
        PersistentTool.closeAllSession();
    }

    @After
    public void dropTable() throws Exception {
        // Rolling back first discards whatever a failed test left pending, so the drop goes
        // through and the next CREATE TABLE succeeds.
        PersistentTool.rollback();
        tool.execute("DROP TABLE T_ITEM");
        PersistentTool.closeAllSession();
    }

    /**
     * Keys are given in mixed case (id, Name, QTY), so the add must match columns regardless of
     * key case; item(2) gives NAME item2 and QTY 20.
     */
    private BaseBean item(long id) {
        BaseBean bean = new BaseBean();
        bean.setTableName("T_ITEM");
        bean.put("id", new Long(id));
        bean.put("Name", "item" + id);
        bean.put("QTY", new Integer((int) id * 10));
        return bean;
    }

    /**
     * The count comes back as an Integer under the alias num and is read through the tool that
     * does not queue.
     */
    private int count() throws Exception {
        PageRoll roll = new PageRoll();
        roll.setSql("select count(*) as num from T_ITEM");
        return ((Integer) tool.query(roll)[0].get("num")).intValue();
    }

    @Test
    public void queryReturnsTheRequestedPageAndTheTotal() throws Exception {
        for (int i = 1; i <= 25; i++)
            tool.add(item(i));
        // 25 rows in pages of 10: page 3 holds ids 21 to 25, so 5 beans starting at ID 21, while
        // the total still counts all 25 rows and the column names come back upper case.
        PageRoll roll = new PageRoll();
        roll.setSql("select id, name from T_ITEM order by id");
        roll.setPageSize(10);
        roll.setCurrentPage(3);
        BaseBean[] beans = tool.query(roll);
        assertEquals(5, beans.length);
        assertEquals(new Long(21), beans[0].get("ID"));
        assertEquals(25, roll.getTotalCount());
        assertArrayEquals(new String[] { "ID", "NAME" }, roll.getColNames());

        // a page past the end shows the last page
        roll.setCurrentPage(9);
        // Asking for page 9 of 3 returns the last page again, 5 rows, and resets the roll's
        // current page to 3.
        beans = tool.query(roll);
        assertEquals(5, beans.length);
        assertEquals(3, roll.getCurrentPage());

        // no paging: every row
        roll = new PageRoll();
        // A fresh roll without setPageSize is not paged, so all 25 rows come back.
        roll.setSql("select id from T_ITEM");
        assertEquals(25, tool.query(roll).length);

        // An empty result gives an empty array and sets the total count to 0.
        roll.setSql("select id from T_ITEM where id < 0");
        assertEquals(0, tool.query(roll).length);
        assertEquals(0, roll.getTotalCount());
    }

    @Test
    public void columnsComeBackAsTheCallersCastThem() throws Exception {
        // A serialized DataPool is stored in the BLOB column; reading it back must yield a
        // DataPool again, so the tool deserializes BLOB contents.
        DataPool pool = new DataPool();
        pool.put("_IS", "7");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(pool);
        out.close();
        BaseBean bean = item(1);
        bean.put("BIZDAY", java.sql.Date.valueOf("2024-02-29"));
        bean.put("NOTE", "<workflow/>");
        // The stream itself, not its byte array, is put into the bean.
        bean.put("DATA", bytes);
        assertEquals(1, tool.add(bean));

        PageRoll roll = new PageRoll();
        // The scalar subquery aliased num checks that a computed column is readable by its alias.
        roll.setSql("select id, qty, bizday, note, data, (select count(*) from T_ITEM) as num from T_ITEM");
        BaseBean row = tool.query(roll)[0];
        // Lookups ignore key case ("id", "Qty"). Numbers come back as Long or Integer, the CLOB as
        // a String and the BLOB as the stored object. get(1) reads the second column, QTY, by
        // position, and an unknown key gives null.
        assertEquals(new Long(1), row.get("id"));
        assertEquals(new Integer(10), row.get("Qty"));
        assertEquals(java.sql.Date.valueOf("2024-02-29"), row.get("BIZDAY"));
        assertEquals("<workflow/>", row.get("NOTE"));
        assertEquals("7", ((DataPool) row.get("DATA")).getString("_IS"));
        assertEquals(new Integer(1), row.get("num"));
        assertEquals(row.get("QTY"), row.get(1));
        assertNull(row.get("MISSING"));

        // an empty character column reads as an empty string, other empty columns as null
        roll.setSql("select name, qty from T_ITEM where 1=0 union all select cast(null as varchar(5)), cast(null as integer) from dual");
        BaseBean empty = tool.query(roll)[0];
        assertEquals("", empty.get("NAME"));
        assertNull(empty.get("QTY"));
        assertEquals(DataBaseType.ORACLE, tool.getDBStyle());
    }

    @Test
    public void updateAndDeleteUseTheWhereClause() throws Exception {
        tool.add(item(1));
        tool.add(item(2));
        BaseBean change = new BaseBean();
        change.setTableName("T_ITEM");
        change.put("NAME", "renamed");
        // The where clause, not a key in the bean, picks the row; update and delete both return
        // the number of rows affected, 1 here.
        change.setWhereClause("ID=2");
        assertEquals(1, tool.update(change));
        assertEquals(1, tool.delete(withWhere("ID=1")));
        PageRoll roll = new PageRoll();
        roll.setSql("select name from T_ITEM");
        BaseBean[] beans = tool.query(roll);
        assertEquals(1, beans.length);
        assertEquals("renamed", beans[0].get("NAME"));
    }

    private BaseBean withWhere(String where) {
        BaseBean bean = new BaseBean();
        bean.setTableName("T_ITEM");
        bean.setWhereClause(where);
        return bean;
    }

    @Test
    public void queuedWritesRunOnlyAtConfirmAndCommitKeepsThem() throws Exception {
        // With true, writes passed with an extra true argument are queued instead of run.
        PersistentTool tran = PersistentTool.getInstance(CFG, true);
        tran.execute("INSERT INTO T_ITEM (ID, NAME) VALUES (1, 'a')", true);
        tran.add(item(2), true);
        // Nothing queued has reached the table yet, so the count is 0.
        assertEquals(0, count());
        // confirm runs the queued insert and add, and commit keeps them, giving 2 rows.
        PersistentTool.confirm();
        PersistentTool.commit();
        assertEquals(2, count());
    }

    @Test
    public void rollbackUndoesTheTransactionAndDropsTheQueue() throws Exception {
        PersistentTool tran = PersistentTool.getInstance(CFG, true);
        // This add has no flag, so it runs at once inside the transaction, while the DELETE is
        // queued.
        tran.add(item(1));
        tran.execute("DELETE FROM T_ITEM", true);
        // rollback undoes the added row and empties the queue, so the later confirm has nothing to
        // run and the count stays 0.
        PersistentTool.rollback();
        PersistentTool.confirm();
        PersistentTool.commit();
        assertEquals(0, count());

        // After a rollback the tool still works: a new add followed by commit leaves 1 row.
        tran.add(item(3));
        PersistentTool.commit();
        assertEquals(1, count());
    }
}
