-- Area "print" of resources/workflow.cfg.xml: voucher print templates, print configs of VDA pages, the Excel
-- import/export and Excel form definitions, the report data of the sample pages under export/ and their menu
-- folder "Reports". Runs at every new connection: only what is missing is created/inserted.

-- PRTSQL is run against chdc.cfg.xml or workflow.cfg.xml (BuildPrintPage)
CREATE TABLE IF NOT EXISTS PRT_TEMPLET_MAIN (PRTID VARCHAR(20) NOT NULL PRIMARY KEY, PRTPATH VARCHAR(400), PRTSQL VARCHAR(4000));
CREATE TABLE IF NOT EXISTS PRT_COMPARE (PRTID VARCHAR(20), PRTVARIABLE VARCHAR(60), PRTVALUE VARCHAR(400));
-- CONFIG = a PrintConfig bean in XML form (DthPrintBO)
CREATE TABLE IF NOT EXISTS DTHCONFIG (VDAURI VARCHAR(400) NOT NULL PRIMARY KEY, CONFIG CLOB);
-- DBNAME = a cfg file name (resources/<x>.cfg.xml), TABLENAME = the import target (ExcelToDB)
CREATE TABLE IF NOT EXISTS EXCEL_MAIN (EXCELID INTEGER NOT NULL PRIMARY KEY, EXCELTYPE INTEGER, DBNAME VARCHAR(60), TABLENAME VARCHAR(60));
CREATE TABLE IF NOT EXISTS EXCEL_INFO (EXCELID INTEGER, EXCELCOLNUM INTEGER, TABLECOLNAME VARCHAR(60), TABLECOLTYPE INTEGER,
  NULLALLOW INTEGER, EXTERNALTYPE INTEGER, EXTERNALKEY VARCHAR(200), KEYDESC VARCHAR(200));
CREATE TABLE IF NOT EXISTS EXCEL_SQL (EXCELID INTEGER, SQLID INTEGER, SQL VARCHAR(4000), TYPE VARCHAR(10));
CREATE TABLE IF NOT EXISTS EXCEL_LOG (EXCELID INTEGER, OPERID VARCHAR(20), LOGDATE VARCHAR(10), EXCELROW INTEGER, ERRORINFO VARCHAR(2000));
-- ExcelToForm inserts into both without a column list: (id, file name) and (id, column, row, variable name)
CREATE TABLE IF NOT EXISTS EXCELFORM_MAIN (EXCELID INTEGER NOT NULL PRIMARY KEY, FILENAME VARCHAR(400));
CREATE TABLE IF NOT EXISTS EXCELFORM_CONFIG (EXCELID INTEGER, X INTEGER, Y INTEGER, VARNAME VARCHAR(200));

-- report data (the sample pages under export/, the Excel import, the grid print and the charts): monthly sales
-- per region, one batch per import (BATCH 'SEED' = the seeded rows) and the import's staging table, the trading
-- days of a share and the tasks of two plans
CREATE TABLE IF NOT EXISTS RPT_SALES (BATCH VARCHAR(20) NOT NULL, REGION VARCHAR(40) NOT NULL, SALEMONTH VARCHAR(7) NOT NULL,
  AMOUNT DECIMAL(14,2), ORDERS INTEGER, OPERID VARCHAR(20), IMPDATE VARCHAR(8));
CREATE TABLE IF NOT EXISTS RPT_SALES_IMP (BATCH VARCHAR(20) NOT NULL, REGION VARCHAR(40) NOT NULL, SALEMONTH VARCHAR(7) NOT NULL,
  AMOUNT DECIMAL(14,2), ORDERS INTEGER, OPERID VARCHAR(20), IMPDATE VARCHAR(8));
CREATE TABLE IF NOT EXISTS RPT_STOCK (TRADEDATE DATE NOT NULL PRIMARY KEY, HIGHPRICE DECIMAL(10,2), LOWPRICE DECIMAL(10,2),
  OPENPRICE DECIMAL(10,2), CLOSEPRICE DECIMAL(10,2), VOLUME BIGINT);
CREATE TABLE IF NOT EXISTS RPT_TASK (PLANNAME VARCHAR(40) NOT NULL, STARTDATE DATE, ENDDATE DATE, TASKNAME VARCHAR(40) NOT NULL,
  DONE DECIMAL(4,2));
-- vouchers to print; PRINTTIMES is counted up by the template's SQL (PRT_TEMPLET_MAIN.PRTSQL + _where)
CREATE TABLE IF NOT EXISTS RPT_VOUCHER (VOUNO VARCHAR(20) NOT NULL PRIMARY KEY, PAYER VARCHAR(60), PAYEE VARCHAR(60),
  AMOUNT DECIMAL(14,2), PRINTTIMES INTEGER DEFAULT 0);

INSERT INTO RPT_SALES (BATCH, REGION, SALEMONTH, AMOUNT, ORDERS, OPERID, IMPDATE) SELECT * FROM (VALUES
    ('SEED', 'East', '2024-01', 1200.00, 12, '000001', '20240501'), ('SEED', 'East', '2024-02', 1500.00, 14, '000001', '20240501'),
    ('SEED', 'East', '2024-03', 900.00, 9, '000001', '20240501'), ('SEED', 'East', '2024-04', 1800.00, 17, '000001', '20240501'),
    ('SEED', 'North', '2024-01', 800.00, 6, '000001', '20240501'), ('SEED', 'North', '2024-02', 650.00, 5, '000001', '20240501'),
    ('SEED', 'North', '2024-03', 1100.00, 10, '000001', '20240501'), ('SEED', 'North', '2024-04', 1250.00, 11, '000001', '20240501'),
    ('SEED', 'South', '2024-01', 400.00, 4, '000001', '20240501'), ('SEED', 'South', '2024-02', 700.00, 8, '000001', '20240501'),
    ('SEED', 'South', '2024-03', 950.00, 9, '000001', '20240501'), ('SEED', 'South', '2024-04', 600.00, 7, '000001', '20240501')) V
  WHERE NOT EXISTS (SELECT 1 FROM RPT_SALES T WHERE T.BATCH = V.C1 AND T.REGION = V.C2 AND T.SALEMONTH = V.C3);
INSERT INTO RPT_STOCK (TRADEDATE, HIGHPRICE, LOWPRICE, OPENPRICE, CLOSEPRICE, VOLUME) SELECT * FROM (VALUES
    (DATE '2024-03-01', 10.80, 10.10, 10.20, 10.60, 120000), (DATE '2024-03-04', 11.20, 10.50, 10.60, 11.00, 150000),
    (DATE '2024-03-05', 11.40, 10.90, 11.00, 11.10, 98000), (DATE '2024-03-06', 11.30, 10.40, 11.10, 10.50, 170000),
    (DATE '2024-03-07', 10.90, 10.20, 10.50, 10.80, 110000), (DATE '2024-03-08', 11.60, 10.70, 10.80, 11.50, 210000),
    (DATE '2024-03-11', 11.90, 11.30, 11.50, 11.70, 180000), (DATE '2024-03-12', 11.80, 11.00, 11.70, 11.20, 130000)) V
  WHERE NOT EXISTS (SELECT 1 FROM RPT_STOCK T WHERE T.TRADEDATE = V.C1);
INSERT INTO RPT_TASK (PLANNAME, STARTDATE, ENDDATE, TASKNAME, DONE) SELECT * FROM (VALUES
    ('Plan', DATE '2024-01-08', DATE '2024-01-19', 'Design', 1.00), ('Plan', DATE '2024-01-22', DATE '2024-02-16', 'Build', 0.60),
    ('Plan', DATE '2024-02-19', DATE '2024-03-01', 'Test', 0.10), ('Actual', DATE '2024-01-08', DATE '2024-01-26', 'Design', 1.00),
    ('Actual', DATE '2024-01-29', DATE '2024-02-23', 'Build', 0.50)) V
  WHERE NOT EXISTS (SELECT 1 FROM RPT_TASK T WHERE T.PLANNAME = V.C1 AND T.TASKNAME = V.C4);
INSERT INTO RPT_VOUCHER (VOUNO, PAYER, PAYEE, AMOUNT, PRINTTIMES) SELECT * FROM (VALUES
    ('V0001', 'Alpha Trading', 'Central Works', 15000.50, 0), ('V0002', 'East Harbour', 'Kite Logistics', 820.00, 0)) V
  WHERE NOT EXISTS (SELECT 1 FROM RPT_VOUCHER T WHERE T.VOUNO = V.C1);

-- voucher template 1001 (a transfer voucher of the print control, PRTPATH under the web root): PRTSQL runs with
-- the request's _where appended; PRTVALUE = an expression over the page's data pool (request fields included)
INSERT INTO PRT_TEMPLET_MAIN (PRTID, PRTPATH, PRTSQL) SELECT * FROM (VALUES
    ('1001', '/export/voucher/transfer.cll', 'update RPT_VOUCHER set PRINTTIMES = PRINTTIMES + 1'),
    ('1002', '/export/voucher/receipt.cll', 'true')) V
  WHERE NOT EXISTS (SELECT 1 FROM PRT_TEMPLET_MAIN T WHERE T.PRTID = V.C1);
INSERT INTO PRT_COMPARE (PRTID, PRTVARIABLE, PRTVALUE) SELECT * FROM (VALUES
    ('1001', 'vouno', 'vouno'), ('1001', 'payer', 'payer'), ('1001', 'payee', 'payee'), ('1001', 'amount', 'amount'),
    ('1001', 'operator', '_OPERNAME'), ('1001', 'remark', '"Voucher "+vouno+" of "+_BRANCHNAME'),
    ('1002', 'payer', 'payer'), ('1002', 'amount', 'amount')) V
  WHERE NOT EXISTS (SELECT 1 FROM PRT_COMPARE T WHERE T.PRTID = V.C1 AND T.PRTVARIABLE = V.C2);

-- print configuration of the sales grid (DthPrint): a PrintConfig bean in java.beans.XMLEncoder form
INSERT INTO DTHCONFIG (VDAURI, CONFIG) SELECT * FROM (VALUES ('export/sales.vda', '<?xml version="1.0" encoding="UTF-8"?>
<java version="1.8" class="java.beans.XMLDecoder">
 <object class="com.privenex.portal.vda.print.PrintConfig">
  <void property="aligns"><string>center,left,right,right</string></void>
  <void property="colNames"><string>SALEMONTH,REGION,ORDERS,AMOUNT</string></void>
  <void property="heading"><string>月度销售 Monthly sales</string></void>
  <void property="pageRowSize"><int>10</int></void>
  <void property="titles"><string>月份 Month,地区 Region,笔数 Orders,金额 Amount</string></void>
  <void property="types"><string>string,string,string,money</string></void>
  <void property="widths"><string>20,30,20,30</string></void>
 </object>
</java>')) V
  WHERE NOT EXISTS (SELECT 1 FROM DTHCONFIG T WHERE T.VDAURI = V.C1);

-- Excel import type 1: sheet columns 0-3 = region, month, amount (rounded to 2 places), orders go into the staging
-- table RPT_SALES_IMP with BATCH from the upload form's field "batch" (a data pool expression), OPERID = the
-- operator, IMPDATE = today. EXCEL_SQL type 1 (before) empties the batch in the staging table; type 2 (after the
-- rows went in) replaces the batch in RPT_SALES with the staged rows. Excel type 2 exports RPT_SALES in the
-- columns of the import sheet.
INSERT INTO EXCEL_MAIN (EXCELID, EXCELTYPE, DBNAME, TABLENAME) SELECT * FROM (VALUES
    (1, 1, 'resources/workflow.cfg.xml', 'RPT_SALES_IMP'), (2, 2, 'resources/workflow.cfg.xml', 'RPT_SALES')) V
  WHERE NOT EXISTS (SELECT 1 FROM EXCEL_MAIN T WHERE T.EXCELID = V.C1);
INSERT INTO EXCEL_INFO (EXCELID, EXCELCOLNUM, TABLECOLNAME, TABLECOLTYPE, NULLALLOW, EXTERNALTYPE, EXTERNALKEY, KEYDESC)
  SELECT * FROM (VALUES
    (1, 0, 'REGION', 1, 0, NULL, NULL, 'Region'), (1, 1, 'SALEMONTH', 1, 0, NULL, NULL, 'Month'),
    (1, 2, 'AMOUNT', 2, 0, NULL, '2', 'Amount'), (1, 3, 'ORDERS', 2, 0, NULL, NULL, 'Orders'),
    (1, -1, 'BATCH', 1, 0, 6, 'batch', 'Batch'), (1, -1, 'OPERID', 1, 0, 3, NULL, 'Operator'),
    (1, -1, 'IMPDATE', 1, 0, 7, NULL, 'Imported on'),
    (2, 0, 'REGION', 1, 0, NULL, NULL, 'Region'), (2, 1, 'SALEMONTH', 1, 0, NULL, NULL, 'Month'),
    (2, 2, 'AMOUNT', 2, 0, NULL, NULL, 'Amount'), (2, 3, 'ORDERS', 2, 0, NULL, NULL, 'Orders')) V
  WHERE NOT EXISTS (SELECT 1 FROM EXCEL_INFO T WHERE T.EXCELID = V.C1 AND T.TABLECOLNAME = V.C3);
INSERT INTO EXCEL_SQL (EXCELID, SQLID, SQL, TYPE) SELECT * FROM (VALUES
    (1, 1, '="delete from RPT_SALES_IMP where BATCH=''"+quotationMark(batch)+"''"', '1'),
    (1, 2, '="delete from RPT_SALES where BATCH=''"+quotationMark(batch)+"''"', '2'),
    (1, 3, '="insert into RPT_SALES (BATCH, REGION, SALEMONTH, AMOUNT, ORDERS, OPERID, IMPDATE) select BATCH, REGION, SALEMONTH, AMOUNT, ORDERS, OPERID, IMPDATE from RPT_SALES_IMP where BATCH=''"+quotationMark(batch)+"''"', '2'),
    (1, 4, '="delete from RPT_SALES_IMP where BATCH=''"+quotationMark(batch)+"''"', '2')) V
  WHERE NOT EXISTS (SELECT 1 FROM EXCEL_SQL T WHERE T.EXCELID = V.C1 AND T.SQLID = V.C2);

-- Excel form 1 (export/voucher.vda): the cells of its template that held <%name%> (column B, rows 1-4) fill the
-- form fields vouno, payer, payee and amount
INSERT INTO EXCELFORM_MAIN (EXCELID, FILENAME) SELECT * FROM (VALUES (1, 'voucher.xls')) V
  WHERE NOT EXISTS (SELECT 1 FROM EXCELFORM_MAIN T WHERE T.EXCELID = V.C1);
INSERT INTO EXCELFORM_CONFIG (EXCELID, X, Y, VARNAME) SELECT * FROM (VALUES
    (1, 1, 0, 'vouno'), (1, 1, 1, 'payer'), (1, 1, 2, 'payee'), (1, 1, 3, 'amount')) V
  WHERE NOT EXISTS (SELECT 1 FROM EXCELFORM_CONFIG T WHERE T.EXCELID = V.C1 AND T.VARNAME = V.C4);

-- menu folder "Reports": the sample pages of the exports, prints and charts; granted to the admin's org + role
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000450', 'Reports', 'Exports, prints and charts', '$$$$$$$$', NULL, '0', '00000000', '007', 7, 1, '1'),
    ('00000451', 'Sales report', 'Sales list with Excel/PDF/Word export, import, grid and voucher print', '00000450',
      '/common.jsp?$page=export/sales.vda&batch=SEED&_CLEARDATA=true', '1', '00000000', '007001', 1, 2, '1'),
    ('00000452', 'Voucher', 'Voucher form filled from an Excel file and printed', '00000450',
      '/common.jsp?$page=export/voucher.vda&vouno=V0001&_CLEARDATA=true', '1', '00000000', '007002', 2, 2, '1'),
    ('00000453', 'Charts', 'Every chart type over the report data', '00000450',
      '/common.jsp?$page=export/charts.vda&_CLEARDATA=true', '1', '00000000', '007003', 3, 2, '1'),
    ('00000454', 'SQL to Excel', 'Any query as an Excel file', '00000450', '/export/sqlExcel.jsp', '1', '00000000', '007004', 4, 2,
      '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
