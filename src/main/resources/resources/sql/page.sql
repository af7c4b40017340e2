-- Area "page" of resources/workflow.cfg.xml: the data of the sample .vda pages (src/main/webapp/vda) and
-- their menu folder "Pages". Runs at every new connection: only what is missing is created/inserted.

-- sample customers: one row per customer, codes from PAGE_CODE (CUSTTYPE 'custtype', SERVICES a comma list
-- of 'service' codes, INDUSTRY an 'industry' code), ORGID a PORTAL_ORG node, AREACODE an administrative area
CREATE TABLE IF NOT EXISTS PAGE_CUST (CUSTID VARCHAR(10) NOT NULL PRIMARY KEY, CUSTNAME VARCHAR(60), CUSTTYPE VARCHAR(2),
  SEX VARCHAR(2), SERVICES VARCHAR(60), OPENDATE VARCHAR(10), AREACODE VARCHAR(6), INDUSTRY VARCHAR(10), ORGID VARCHAR(8),
  CREDITLEVEL INTEGER, BALANCE DECIMAL(18,2), PHONE VARCHAR(30), REMARK VARCHAR(400));
-- code lists of the sample pages (select, radio and checkbox options read from the database)
CREATE TABLE IF NOT EXISTS PAGE_CODE (CODETYPE VARCHAR(20) NOT NULL, CODE VARCHAR(10) NOT NULL, NAME VARCHAR(60), SORTNO INTEGER,
  PRIMARY KEY (CODETYPE, CODE));

INSERT INTO PAGE_CODE (CODETYPE, CODE, NAME, SORTNO) SELECT * FROM (VALUES
    ('custtype', '1', 'Person', 1), ('custtype', '2', 'Company', 2), ('custtype', '3', 'Government', 3),
    ('service', 'S1', 'Deposit', 1), ('service', 'S2', 'Loan', 2), ('service', 'S3', 'Online banking', 3),
    ('industry', 'I01', 'Manufacturing', 1), ('industry', 'I02', 'Trade', 2), ('industry', 'I03', 'Services', 3)) V
  WHERE NOT EXISTS (SELECT 1 FROM PAGE_CODE T WHERE T.CODETYPE = V.C1 AND T.CODE = V.C2);
-- the industries as a multi-level dictionary category (5, under the root) for the customer page's dictionary
-- field: its items carry the 'industry' codes, and MULTI_INTERFACE puts them into the cache MultiDicTree loads
INSERT INTO MULTILEVELDIC (SYSTEMID, UPSYSID, TYPEID, ITEMID, ITEMVAL, ITEMVALOTHER, UPDMARK, STATUS, P_LEVEL, OUTORDER, LOGICID, RECDEC)
  SELECT * FROM (VALUES (5, 1, 'industry', 'industry', 'Industries', NULL, '0', '1', 1, 2, NULL, NULL),
                        (6, 5, 'industry', 'I01', 'Manufacturing', NULL, '0', '1', 2, 1, NULL, NULL),
                        (7, 5, 'industry', 'I02', 'Trade', NULL, '0', '1', 2, 2, NULL, NULL),
                        (8, 5, 'industry', 'I03', 'Services', NULL, '0', '1', 2, 3, NULL, NULL)) V
  WHERE NOT EXISTS (SELECT 1 FROM MULTILEVELDIC T WHERE T.SYSTEMID = V.C1);
INSERT INTO MULTI_INTERFACE (SYSTEMID, UPSYSID, ITEMID, BANKCODE)
  SELECT * FROM (VALUES (6, 5, 'I01', '01'), (7, 5, 'I02', '01'), (8, 5, 'I03', '01')) V
  WHERE NOT EXISTS (SELECT 1 FROM MULTI_INTERFACE T WHERE T.SYSTEMID = V.C1 AND T.BANKCODE = V.C4);
INSERT INTO PAGE_CUST (CUSTID, CUSTNAME, CUSTTYPE, SEX, SERVICES, OPENDATE, AREACODE, INDUSTRY, ORGID, CREDITLEVEL, BALANCE,
  PHONE, REMARK) SELECT * FROM (VALUES
    ('C001', 'Alpha Trading', '2', '1', 'S1,S3', '2024-01-15', '110101', 'I02', '00000001', 3, 15000.50, '010-8001', 'Main account at head office'),
    ('C002', 'Bei Lin', '1', '2', 'S1', '2024-02-03', '310104', 'I03', '00000002', 2, 820.00, '021-8002', 'Private customer'),
    ('C003', 'Central Works', '2', '1', 'S1,S2', '2024-03-21', '440305', 'I01', '00000002', 4, 230400.00, '0755-8003', 'Factory loan'),
    ('C004', 'Dong Wei', '1', '1', 'S3', '2024-04-09', '110105', 'I03', '00000001', 1, 56.20, '010-8004', NULL),
    ('C005', 'East Harbour', '3', '1', 'S1', '2024-05-30', '310115', 'I03', '00000001', 5, 990000.00, '021-8005', 'Port authority'),
    ('C006', 'Fang Yu', '1', '2', 'S1,S2,S3', '2024-06-11', '440104', 'I02', '00000002', 3, 4300.75, '020-8006', NULL),
    ('C007', 'Golden Fields', '2', '1', 'S2', '2024-07-01', '320102', 'I01', '00000001', 2, 12000.00, '025-8007', 'Farm equipment'),
    ('C008', 'Hu Jing', '1', '2', 'S1', '2024-08-18', '330106', 'I03', '00000002', 1, 300.00, '0571-8008', NULL),
    ('C009', 'Iron Bridge', '2', '1', 'S1,S2', '2024-09-05', '120101', 'I01', '00000001', 4, 75500.00, '022-8009', NULL),
    ('C010', 'Jin Mei', '1', '2', 'S3', '2024-10-22', '510104', 'I02', '00000002', 2, 1800.00, '028-8010', NULL),
    ('C011', 'Kite Logistics', '2', '1', 'S1,S3', '2024-11-14', '500103', 'I02', '00000001', 3, 64000.00, '023-8011', NULL),
    ('C012', 'Lake City Office', '3', '1', 'S1', '2024-12-01', '420102', 'I03', '00000002', 5, 250000.00, '027-8012', 'City office')) V
  WHERE NOT EXISTS (SELECT 1 FROM PAGE_CUST T WHERE T.CUSTID = V.C1);

-- menu folder "Pages" with the sample pages, HTML and generated-JSP form of each; granted like the others
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000400', 'Pages', 'XML-defined (.vda) pages', '$$$$$$$$', NULL, '0', '00000000', '004', 4, 1, '1'),
    ('00000401', 'Customer list', 'Looped, paged list (HTML)', '00000400', '/common.jsp?$page=vda/custlist.vda&currentpageno=1&_CLEARDATA=true', '1', '00000000', '004001', 1, 2, '1'),
    ('00000402', 'Customer list (JSP)', 'Looped, paged list (generated JSP)', '00000400', '/common.jsp?$page=vda/custlist.vda&currentpageno=1&_CLEARDATA=true&$view=jsp', '1', '00000000', '004002', 2, 2, '1'),
    ('00000403', 'Customer form', 'Every control (HTML)', '00000400', '/common.jsp?$page=vda/customer.vda&custid=C001&_CLEARDATA=true', '1', '00000000', '004003', 3, 2, '1'),
    ('00000404', 'Customer form (JSP)', 'Every control (generated JSP)', '00000400', '/common.jsp?$page=vda/customer.vda&custid=C001&_CLEARDATA=true&$view=jsp', '1', '00000000', '004004', 4, 2, '1'),
    ('00000405', 'Page tags', 'Portal page tags', '00000400', '/vda/tags.jsp', '1', '00000000', '004005', 5, 2, '1'),
    ('00000406', 'Tree positions', 'Stored tree positions', '00000400', '/includes/jsp/ifmTreeView.jsp', '1', '00000000', '004006', 6, 2, '1'),
    ('00000407', 'Ledger subject tree', 'Account subject tree', '00000400', '/TreePositionStorage?treetable=', '1', '00000000', '004007', 7, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);

-- a reminder of the admin (the reminder tag on the page-tags page): the customer list; <bq> stands for &
INSERT INTO PORTAL_REMINDTEMPLATE (RTID, RTNAME, RTURL, ROLEID)
  SELECT * FROM (VALUES ('RT0400', 'Customers', 'common.jsp?$page=vda/custlist.vda<bq>currentpageno=1', '00000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_REMINDTEMPLATE T WHERE T.RTID = V.C1);
INSERT INTO PORTAL_REMINDTEMPLATERELATION (RTID, OPERID) SELECT * FROM (VALUES ('RT0400', '000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_REMINDTEMPLATERELATION T WHERE T.RTID = V.C1 AND T.OPERID = V.C2);
