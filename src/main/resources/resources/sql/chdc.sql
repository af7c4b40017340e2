-- Data source resources/chdc.cfg.xml (the core-banking database; H2 in Oracle mode stands in for it).
-- H2 runs this script (INIT=RUNSCRIPT) on every new connection: only what is missing is created.
-- Read by BaseEngine (closed-for-business / day-end checks of the flows listed in MULTI_INTERFACE with
-- UPSYSID 8783), GetCreBalLmt (credit limits), treeview.SQL (general-ledger tree), print/Excel SQL.

CREATE TABLE IF NOT EXISTS PUBBASEINFO (CODE VARCHAR(40), DATA VARCHAR(200));
CREATE TABLE IF NOT EXISTS PUBBRANCHINFO (BRCCODE VARCHAR(20), FLAG VARCHAR(20), STATUS VARCHAR(2));
CREATE TABLE IF NOT EXISTS PUBACCNAMEVIEW (INACCTNO VARCHAR(40), CUSTOMID VARCHAR(20));
CREATE TABLE IF NOT EXISTS PUBFXRATE (CCY VARCHAR(3), PRICE DECIMAL(18,6), BASECCY VARCHAR(10), FXCODE VARCHAR(3), UNIT DECIMAL(10,2),
  EFTDATE VARCHAR(10), REMARK VARCHAR(200));
-- exchange rates shown and saved by the grid screen (/getjson, /setjson on this data source): two days of
-- middle rates against RMB (BASECCY 01); JPY is quoted per 100
INSERT INTO PUBFXRATE (CCY, PRICE, BASECCY, FXCODE, UNIT, EFTDATE, REMARK)
  SELECT * FROM (VALUES
    ('14', 6.8346, '01', '01', 1, '2009-01-05', 'USD middle rate'),
    ('13', 0.8815, '01', '01', 1, '2009-01-05', 'HKD middle rate'),
    ('38', 9.4960, '01', '01', 1, '2009-01-05', 'EUR middle rate'),
    ('27', 7.5590, '01', '01', 100, '2009-01-05', 'JPY middle rate'),
    ('12', 9.9185, '01', '01', 1, '2009-01-05', 'GBP middle rate'),
    ('29', 4.8120, '01', '01', 1, '2009-01-05', 'AUD middle rate'),
    ('14', 6.8358, '01', '01', 1, '2009-01-06', 'USD middle rate'),
    ('13', 0.8817, '01', '01', 1, '2009-01-06', 'HKD middle rate'),
    ('38', 9.3265, '01', '01', 1, '2009-01-06', 'EUR middle rate'),
    ('27', 7.4012, '01', '01', 100, '2009-01-06', 'JPY middle rate'),
    ('12', 10.0236, '01', '01', 1, '2009-01-06', 'GBP middle rate'),
    ('29', 4.8771, '01', '01', 1, '2009-01-06', 'AUD middle rate')) V
  WHERE NOT EXISTS (SELECT 1 FROM PUBFXRATE T WHERE T.CCY = V.C1 AND T.EFTDATE = V.C6);

-- credit contracts and loans
CREATE TABLE IF NOT EXISTS CRT_CONTCREDIT (CONTID VARCHAR(40) NOT NULL PRIMARY KEY, CUST_ID VARCHAR(20), STARTDT VARCHAR(10),
  ENDDT VARCHAR(10), LIMITID VARCHAR(40), ISSUBLMT INTEGER, CREDITLINE DECIMAL(18,2));
CREATE TABLE IF NOT EXISTS CRT_CONTCREDITDET (CONTID VARCHAR(40), PRODUCT INTEGER, LIMIT DECIMAL(18,2));
CREATE TABLE IF NOT EXISTS CRT_CONTLOAN (CONTID VARCHAR(40), CUST_ID VARCHAR(20), LOANCONTTYPE INTEGER);
CREATE TABLE IF NOT EXISTS CRT_VOUCHER (CONTID VARCHAR(40), PAYDT VARCHAR(10));
CREATE TABLE IF NOT EXISTS LNSACCEPTREG (SIGNERID VARCHAR(20), AMOUNT DECIMAL(18,2), ACCPTSTATUS VARCHAR(2), SIGNDATE VARCHAR(10));
CREATE TABLE IF NOT EXISTS LNSACCTDYNINFO (ACCTNO VARCHAR(40), CURRBAL DECIMAL(18,2), ACCTSTAT VARCHAR(2));
CREATE TABLE IF NOT EXISTS LNSACCTINFO (ACCTNO VARCHAR(40), CONTRACTNO VARCHAR(40), PRDCODE VARCHAR(20));

-- general ledger (dates are 'yyyy-mm-dd' strings)
CREATE TABLE IF NOT EXISTS GLSDAYTOTAL (SUBCTRLCODE VARCHAR(20), TRANDATE VARCHAR(10), BALCTRLDIR VARCHAR(2), DBTRANAMT DECIMAL(18,2),
  CRTRANAMT DECIMAL(18,2), LASTCRBAL DECIMAL(18,2), LASTDBBAL DECIMAL(18,2), CRBAL DECIMAL(18,2), DBBAL DECIMAL(18,2));
CREATE TABLE IF NOT EXISTS GLSSUBDICT (SUBCODE VARCHAR(20), UPCTRLCODE VARCHAR(20), SUBNAME VARCHAR(200));

-- VandaFileUpload reads ELEFILES through this data source (CWPO) to find the next SEQNO, while ExecSql
-- writes it through resources/vhfs.cfg.xml: here it is a link to the vhfs table (same URL as vhfs.cfg.xml;
-- FORCE keeps this database usable if the link cannot be opened).
CREATE FORCE LINKED TABLE IF NOT EXISTS ELEFILES ('org.h2.Driver',
  'jdbc:h2:./target/h2/vhfs;MODE=Oracle;NON_KEYWORDS=VALUE,TO,TABLE;INIT=RUNSCRIPT FROM ''classpath:resources/sql/vhfs.sql''',
  'sa', '', 'ELEFILES');
