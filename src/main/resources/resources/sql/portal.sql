-- Area "portal" of resources/workflow.cfg.xml: organisations, departments, roles, operators, login safety,
-- menu functions and their grants, subsystems. Runs at every new connection: only what is missing is
-- created/inserted (a seed row the users changed is left as it is).

RUNSCRIPT FROM 'classpath:resources/sql/operorg.sql';
CREATE TABLE IF NOT EXISTS PORTAL_DEPT (DEPTID VARCHAR(8) NOT NULL PRIMARY KEY, DEPTNAME VARCHAR(100));
CREATE TABLE IF NOT EXISTS PORTAL_ORGDEPT (ORGID VARCHAR(8) NOT NULL, DEPTID VARCHAR(8) NOT NULL, STATUS VARCHAR(2), TYPE VARCHAR(2),
  PRIMARY KEY (ORGID, DEPTID));
-- USERLINKNUM / TOTALLINKNUM: concurrent login limits (SessionCtrl.checkLoginNum)
CREATE TABLE IF NOT EXISTS PORTAL_ROLE (ROLEID VARCHAR(8) NOT NULL PRIMARY KEY, ROLENAME VARCHAR(100), USERLINKNUM INTEGER,
  TOTALLINKNUM INTEGER, LANGUAGE VARCHAR(10), LINKTIME INTEGER, FACE VARCHAR(40), RECDAC VARCHAR(20), SYSTYPE VARCHAR(8),
  ORGID VARCHAR(8));
CREATE TABLE IF NOT EXISTS PORTAL_ORGROLE (ORGID VARCHAR(8) NOT NULL, ROLEID VARCHAR(8) NOT NULL, STATUS VARCHAR(2), TYPE VARCHAR(2),
  PRIMARY KEY (ORGID, ROLEID));
CREATE TABLE IF NOT EXISTS PORTAL_OPERROLE (OPERID VARCHAR(20) NOT NULL, ROLEID VARCHAR(8) NOT NULL, PRIMARY KEY (OPERID, ROLEID));
CREATE TABLE IF NOT EXISTS PORTAL_OPEREXPAND (OPERID VARCHAR(20) NOT NULL, PROPID VARCHAR(40) NOT NULL, PROPVAL VARCHAR(400),
  PRIMARY KEY (OPERID, PROPID));
CREATE TABLE IF NOT EXISTS PORTAL_USERREGISTER (LOGINID VARCHAR(40) NOT NULL PRIMARY KEY, TRYTIMES INTEGER DEFAULT 0, SAFEREC INTEGER);
CREATE TABLE IF NOT EXISTS PORTAL_USERSAFETY (SAFEREC INTEGER NOT NULL PRIMARY KEY, LOGINID VARCHAR(40), SAFETYPE INTEGER,
  SAFECODE VARCHAR(200));
CREATE TABLE IF NOT EXISTS PORTAL_OPERLOGINNUM (OPERID VARCHAR(20) NOT NULL PRIMARY KEY, LOGINNUM INTEGER);
CREATE TABLE IF NOT EXISTS PORTAL_ORGROLELOGINNUM (ORGID VARCHAR(8) NOT NULL, ROLEID VARCHAR(8) NOT NULL, LOGINNUM INTEGER,
  PRIMARY KEY (ORGID, ROLEID));

-- Menu: PARENTFUNCID '$$$$$$$$' = top level; LEVELID = 3 characters per level; only STATUS '1' is shown
-- (FuncPO does not write STATUS, hence the default).
CREATE TABLE IF NOT EXISTS PORTAL_FUNC (FUNCID VARCHAR(8) NOT NULL PRIMARY KEY, FUNCNAME VARCHAR(100), FUNCDESC VARCHAR(200),
  PARENTFUNCID VARCHAR(8), URL VARCHAR(400), ISLEAF VARCHAR(2), SYSTYPE VARCHAR(8), LEVELID VARCHAR(60), LEVELSORT INTEGER,
  P_LEVEL INTEGER, STATUS VARCHAR(2) DEFAULT '1');
-- column order FUNCID, ORGID, ROLEID: RoleBO inserts into it with INSERT ... SELECT and no column list
CREATE TABLE IF NOT EXISTS PORTAL_ORGROLEFUNC (FUNCID VARCHAR(8) NOT NULL, ORGID VARCHAR(8) NOT NULL, ROLEID VARCHAR(8) NOT NULL,
  PRIMARY KEY (FUNCID, ORGID, ROLEID));
CREATE TABLE IF NOT EXISTS PORTAL_ORGFUNC (ORGID VARCHAR(8) NOT NULL, FUNCID VARCHAR(8) NOT NULL, PRIMARY KEY (ORGID, FUNCID));
CREATE TABLE IF NOT EXISTS PORTAL_ROLEFUNC (ROLEID VARCHAR(8) NOT NULL, FUNCID VARCHAR(8) NOT NULL, PRIMARY KEY (ROLEID, FUNCID));
CREATE TABLE IF NOT EXISTS PORTAL_OPERORGFUNC (OPERID VARCHAR(20), ORGID VARCHAR(8), FUNCID VARCHAR(8), FLOWID INTEGER);
CREATE TABLE IF NOT EXISTS PORTAL_OFENFUNC (OPERID VARCHAR(20) NOT NULL, FUNCID VARCHAR(8) NOT NULL, "DESC" VARCHAR(200),
  PRIMARY KEY (OPERID, FUNCID));

-- INTERFACE: AppLoginInterface class run at login (must not be NULL); HOMEPAGE: the page shown after login
CREATE TABLE IF NOT EXISTS PORTAL_SYSTEMS (SYSID VARCHAR(8) NOT NULL PRIMARY KEY, SYSNAME VARCHAR(100), URLPRE VARCHAR(200),
  MANNER VARCHAR(20), INTERFACE VARCHAR(200), HOMEPAGE VARCHAR(400), PROXY VARCHAR(200));
CREATE TABLE IF NOT EXISTS PORTAL_SYSMAPPROP (SYSID VARCHAR(8) NOT NULL, PROPID VARCHAR(40) NOT NULL, PROPDESC VARCHAR(200),
  PRIMARY KEY (SYSID, PROPID));
CREATE TABLE IF NOT EXISTS PORTAL_OPERMAP (SYSID VARCHAR(8) NOT NULL, OPERID VARCHAR(20) NOT NULL, PROPID VARCHAR(40) NOT NULL,
  PROPVAL VARCHAR(400), PRIMARY KEY (SYSID, OPERID, PROPID));
-- dates are 'yyyy-mm-dd' strings compared with Datelet.getCurrentDate().toString()
CREATE TABLE IF NOT EXISTS PORTAL_TRANSAUTH (TRANSID INTEGER NOT NULL PRIMARY KEY, CURROPERID VARCHAR(20), TRANSOPERID VARCHAR(20),
  TRANSSTARTDATE VARCHAR(10), TRANSENDDATE VARCHAR(10), TRANSFLAG VARCHAR(2), TRANSMEMO VARCHAR(400), TRANSROLEID VARCHAR(8),
  TRANSCREATEDATE VARCHAR(10));
CREATE TABLE IF NOT EXISTS PORTAL_REMINDTEMPLATE (RTID VARCHAR(20) NOT NULL PRIMARY KEY, RTNAME VARCHAR(100), RTURL VARCHAR(400),
  ROLEID VARCHAR(8));
CREATE TABLE IF NOT EXISTS PORTAL_REMINDTEMPLATERELATION (RTID VARCHAR(20) NOT NULL, OPERID VARCHAR(20) NOT NULL,
  PRIMARY KEY (RTID, OPERID));

-- ============ seed: what start-up, the first login and the menu need ============
-- head office (root organisation: UPORGID '$$$$$$$$')
INSERT INTO PORTAL_ORG (ORGID, ORGNAME, ORGSHORTNAME, UPORGID, UPBUSIORGID, INNERID, STATUS, ISLEAF, LEVELID, LEVELSORT, RECDAC, P_LEVEL)
  SELECT * FROM (VALUES ('00000001', 'Head office', 'Head office', '$$$$$$$$', '$$$$$$$$', '001', '1', '1', '001', 1, '00000001', 1)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORG T WHERE T.ORGID = V.C1);
-- a branch under the head office, where the admin also works (PORTAL_OPERORGFUNC): the org he can switch to
INSERT INTO PORTAL_ORG (ORGID, ORGNAME, ORGSHORTNAME, UPORGID, UPBUSIORGID, INNERID, STATUS, ISLEAF, LEVELID, LEVELSORT, RECDAC, P_LEVEL)
  SELECT * FROM (VALUES ('00000002', 'First branch', 'First branch', '00000001', '00000001', '001001', '1', '1', '001001', 1, '00000002', 2)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORG T WHERE T.ORGID = V.C1);
-- department '000' is the one the code links every new organisation to (OrgBO.add)
INSERT INTO PORTAL_DEPT (DEPTID, DEPTNAME) SELECT * FROM (VALUES ('000', 'Default department')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_DEPT T WHERE T.DEPTID = V.C1);
INSERT INTO PORTAL_ORGDEPT (ORGID, DEPTID, STATUS, TYPE) SELECT * FROM (VALUES ('00000001', '000', '1', '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGDEPT T WHERE T.ORGID = V.C1 AND T.DEPTID = V.C2);
-- ORGID: the organisation whose roles the operator list by role offers (OperBO.getRolesByOrgID)
INSERT INTO PORTAL_ROLE (ROLEID, ROLENAME, USERLINKNUM, TOTALLINKNUM, LANGUAGE, LINKTIME, SYSTYPE, ORGID)
  SELECT * FROM (VALUES ('00000001', 'Administrator', 100, 1000, 'zh_CN', 0, '00000000', '00000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ROLE T WHERE T.ROLEID = V.C1);
INSERT INTO PORTAL_ORGROLE (ORGID, ROLEID, STATUS, TYPE) SELECT * FROM (VALUES ('00000001', '00000001', '1', '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLE T WHERE T.ORGID = V.C1 AND T.ROLEID = V.C2);
-- the portal subsystem (PortalParas.SYS_TYPE_PORTAL)
INSERT INTO PORTAL_SYSTEMS (SYSID, SYSNAME, INTERFACE, HOMEPAGE)
  SELECT * FROM (VALUES ('00000000', 'Portal', 'com.privenex.portal.sys.PortalLoginInterface', '/portal/main.jsp')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_SYSTEMS T WHERE T.SYSID = V.C1);
-- operator admin, password "admin": PASSWORD = SafeUtil.getCorePasswd("admin") = Base64(SHA-1("admin"))
-- (the stand-in com.infosec.NetSignServer.NSHashAndBase64Encode); the password counts as changed on the
-- day the database is created, so the 90-day expiry rule runs from there.
INSERT INTO PORTAL_OPER (OPERID, DEPTID, ORGID, LOGINID, OPERNAME, PASSWORD, OPERTYPE, CHANNEL, LANGUAGE, STATUS, RECDAC,
  SYSTYPE, ROLEID, PASSWORDLASTCHANGEDATE, PHONE)
  SELECT * FROM (VALUES ('000001', '000', '00000001', 'admin', 'Administrator', '0DPiKuNIrrVmD8IUCuw1hQxNqZc=', '1', '1', 'zh_CN',
    '1', '00000001', '00000000', '00000001', CURRENT_DATE, '13800000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPER T WHERE T.OPERID = V.C1);
INSERT INTO PORTAL_OPERROLE (OPERID, ROLEID) SELECT * FROM (VALUES ('000001', '00000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPERROLE T WHERE T.OPERID = V.C1 AND T.ROLEID = V.C2);
-- login safety record (LoginController / SafeUtil): SAFECODE holds the hashed password, as OrgBO.add stores it
INSERT INTO PORTAL_USERSAFETY (SAFEREC, LOGINID, SAFETYPE, SAFECODE)
  SELECT * FROM (VALUES (1, 'admin', 0, '0DPiKuNIrrVmD8IUCuw1hQxNqZc=')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_USERSAFETY T WHERE T.SAFEREC = V.C1);
INSERT INTO PORTAL_USERREGISTER (LOGINID, TRYTIMES, SAFEREC) SELECT * FROM (VALUES ('admin', 0, 1)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_USERREGISTER T WHERE T.LOGINID = V.C1);

-- menu: "System administration" with the list screens, "Workflow" with the worklist; granted to the
-- admin's org + role (PORTAL_ORGROLEFUNC, read by PortalApp) and offered to the org (PORTAL_ORGFUNC).
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000001', 'System administration', 'System administration', '$$$$$$$$', NULL, '0', '00000000', '001', 1, 1, '1'),
    ('00000002', 'Organizations', 'Organizations', '00000001', '/Org.do?task=list&step=list', '1', '00000000', '001001', 1, 2, '1'),
    ('00000003', 'Departments', 'Departments', '00000001', '/Dept.do?task=list&step=list', '1', '00000000', '001002', 2, 2, '1'),
    ('00000004', 'Roles', 'Roles', '00000001', '/Role.do?task=list&step=list', '1', '00000000', '001003', 3, 2, '1'),
    ('00000005', 'Operators', 'Operators', '00000001', '/Oper.do?task=list&step=list', '1', '00000000', '001004', 4, 2, '1'),
    ('00000006', 'Functions (menu)', 'Functions (menu)', '00000001', '/Func.do?task=list&step=list', '1', '00000000', '001005', 5, 2, '1'),
    ('00000007', 'Subsystems', 'Subsystems', '00000001', '/Systems.do?task=list&step=list', '1', '00000000', '001006', 6, 2, '1'),
    ('00000008', 'Operator subsystem properties', 'Operator subsystem properties', '00000001', '/OperMap.do?task=list&step=list', '1', '00000000', '001007', 7, 2, '1'),
    ('00000009', 'Transfer authorizations', 'Transfer authorizations', '00000001', '/Transauthorize.do?task=list&step=list', '1', '00000000', '001008', 8, 2, '1'),
    ('00000010', 'Single-level dictionary', 'Single-level dictionary', '00000001', '/SLD.do?task=list&step=list', '1', '00000000', '001009', 9, 2, '1'),
    ('00000011', 'Multi-level dictionary', 'Multi-level dictionary', '00000001', '/MLD.do?task=list&step=list', '1', '00000000', '001010', 10, 2, '1'),
    ('00000012', 'Data dictionary', 'Data dictionary', '00000001', '/Datadic.do?task=list&step=list', '1', '00000000', '001011', 11, 2, '1'),
    ('00000013', 'Failed login log', 'Failed login log', '00000001', '/Attemptloginlog.do?task=list&step=list', '1', '00000000', '001012', 12, 2, '1'),
    ('00000014', 'Password change log', 'Password change log', '00000001', '/Passwordchangelog.do?task=list&step=list', '1', '00000000', '001013', 13, 2, '1'),
    ('00000015', 'Message adapters', 'Message adapters', '00000001', '/Mes_adapter.do?task=list&step=list', '1', '00000000', '001014', 14, 2, '1'),
    ('00000016', 'Message businesses', 'Message businesses', '00000001', '/MSG_BUSINESS.do?task=list&step=list', '1', '00000000', '001015', 15, 2, '1'),
    ('00000017', 'Message dictionary', 'Message dictionary', '00000001', '/MSG_DICTIONARY.do?task=list&step=list', '1', '00000000', '001016', 16, 2, '1'),
    ('00000019', 'Message templates', 'Message templates', '00000001', '/Stp_template.do?task=list&step=list', '1', '00000000', '001018', 18, 2, '1'),
    ('00000020', 'Flow definitions', 'Flow definitions', '00000001', '/Flw_define.do?task=list&step=list', '1', '00000000', '001019', 19, 2, '1'),
    ('00000021', 'Flow instances', 'Flow instances', '00000001', '/Flw_instance.do?task=list&step=list', '1', '00000000', '001020', 20, 2, '1'),
    ('00000022', 'Flow instance steps', 'Flow instance steps', '00000001', '/Flw_inststep.do?task=list&step=list', '1', '00000000', '001021', 21, 2, '1'),
    ('00000023', 'History tasks', 'History tasks', '00000001', '/Flw_historytask.do?task=list&step=list', '1', '00000000', '001022', 22, 2, '1'),
    ('00000024', 'Flow control trace', 'Flow control trace', '00000001', '/Flw_ctrltrace.do?task=list&step=list', '1', '00000000', '001023', 23, 2, '1'),
    ('00000026', 'Party attachments', 'Party attachments', '00000001', '/Afx_partyaffix.do?task=list&step=list', '1', '00000000', '001025', 25, 2, '1'),
    ('00000027', 'Workflow', 'Workflow', '$$$$$$$$', NULL, '0', '00000000', '002', 2, 1, '1'),
    ('00000028', 'My tasks', 'Wait tasks (worklist)', '00000027', '/Flw_waittask.do?task=list&step=list', '1', '00000000', '002001', 1, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);

-- KeyGen hands out ids above the seeded ones
INSERT INTO PORTAL_SYSSEQ (SEQOBJ, SEQNO) SELECT * FROM (VALUES ('PORTAL_ORG', 100), ('PORTAL_ROLE', 10000), ('PORTAL_OPER', 10000),
    ('PORTAL_USERSAFETY', 10000), ('PORTAL_FUNC', 1000)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_SYSSEQ T WHERE T.SEQOBJ = V.C1);
-- the admin also works in the first branch (the worklist there): the org he can switch to
INSERT INTO PORTAL_OPERORGFUNC (OPERID, ORGID, FUNCID) SELECT * FROM (VALUES ('000001', '00000002', '00000028')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPERORGFUNC T WHERE T.OPERID = V.C1 AND T.ORGID = V.C2 AND T.FUNCID = V.C3);
