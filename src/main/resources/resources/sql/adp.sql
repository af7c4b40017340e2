-- Area "adp" of resources/workflow.cfg.xml: message adapters, external interfaces and their parameters,
-- message templates, SMS message businesses/dictionary. Runs at every new connection: only what is
-- missing is created.

-- PACKAGENAME = the adapter class (e.g. ...SentCICSMessage / SentSocketMessage / SentTuxedoMessage)
CREATE TABLE IF NOT EXISTS MES_ADAPTER (ADAPTERID INTEGER NOT NULL PRIMARY KEY, ADAPTERTYPE INTEGER, ADAPTERNAME VARCHAR(100),
  ADAPTERSTATE INTEGER, CREATEDATE VARCHAR(10), UPDATEDATE VARCHAR(10), TECHNAME VARCHAR(100), ENDNAME VARCHAR(100),
  DESCRIPTION VARCHAR(400), PACKAGENAME VARCHAR(200), SRFUN VARCHAR(100), RFUN VARCHAR(100), MACFUN VARCHAR(100),
  GETMAC VARCHAR(100), GETCODE VARCHAR(100));
CREATE TABLE IF NOT EXISTS EX_INTERFACE (INFID INTEGER NOT NULL PRIMARY KEY, INFNAME VARCHAR(100), ADAPTERID INTEGER);
-- PARID and ORDERID from KeyGen "FUN_PARAMETER"
CREATE TABLE IF NOT EXISTS FUN_PARAMETER (PARID BIGINT NOT NULL PRIMARY KEY, INFID INTEGER, FUNTYPE VARCHAR(10), PARNAME VARCHAR(60),
  PARTYPE VARCHAR(10), PARDEFINITION VARCHAR(1000), ORDERID BIGINT);
CREATE TABLE IF NOT EXISTS STP_TEMPLATE (TEMPLATEID VARCHAR(20) NOT NULL PRIMARY KEY, MESSAGETYPE VARCHAR(10), TEMPNAME VARCHAR(100),
  TEMPSTATE VARCHAR(2), CREATEDATE DATE, UPDATEDATE DATE, CREATEUSER VARCHAR(20), UPDATEUSER VARCHAR(20), TEMPMEMO VARCHAR(400));
CREATE TABLE IF NOT EXISTS STP_TEMPITEM (ITEMID VARCHAR(20) NOT NULL PRIMARY KEY, TEMPLATEID VARCHAR(20), ITEMTYPE VARCHAR(10),
  ITEMNAME VARCHAR(100), ITEMSITE VARCHAR(10), ITEMSIZE VARCHAR(10), FILLMODE VARCHAR(10), CHECKFLG VARCHAR(2), TRANMODE VARCHAR(10),
  NORMTERM VARCHAR(200));
-- BUSIID/SENDFLAG only in MSG_BUSIDIC and DICNAME only in MSG_DICTIONARY (unqualified join in MSG_BUSIDICBO)
CREATE TABLE IF NOT EXISTS MSG_BUSINESS (BUSIID VARCHAR(20) NOT NULL PRIMARY KEY, BUSINAME VARCHAR(100), CREATEDATE VARCHAR(10),
  UPDATEDATE VARCHAR(10), CREATEOPER VARCHAR(20), UPDATEOPER VARCHAR(20), BUSIDESCRIPTION VARCHAR(400), BUSITYPE VARCHAR(10));
CREATE TABLE IF NOT EXISTS MSG_DICTIONARY (DICID VARCHAR(20) NOT NULL PRIMARY KEY, DICTYPE VARCHAR(10), DICLENGTH INTEGER,
  DIGITS INTEGER, DICNAME VARCHAR(100), DICFLAG VARCHAR(2));
CREATE TABLE IF NOT EXISTS MSG_BUSIDIC (BUSIID VARCHAR(20) NOT NULL, DICID VARCHAR(20) NOT NULL, SENDFLAG VARCHAR(2),
  PRIMARY KEY (BUSIID, DICID));
-- socket message business expressions (BEDC_SentSocketMessage)
CREATE TABLE IF NOT EXISTS BEDC_BUSINESS (BUSIID VARCHAR(20) NOT NULL PRIMARY KEY, BUSIEXPRESSION VARCHAR(2000));

-- one adapter of each kind, each with its interface and the parameters its class reads; the hosts
-- are the stand-in host of the README (CICS 18191, Tuxedo 18192 through -Dtuxedo.port, socket 18193)
INSERT INTO MES_ADAPTER (ADAPTERID, ADAPTERTYPE, ADAPTERNAME, ADAPTERSTATE, CREATEDATE, UPDATEDATE, TECHNAME, ENDNAME,
    DESCRIPTION, PACKAGENAME, SRFUN, RFUN, MACFUN, GETMAC, GETCODE)
  SELECT * FROM (VALUES
    (1, 1, 'CICS core banking', 1, '2026-01-01', '2026-01-01', 'CICS gateway', 'CICS region',
      'commarea through the CICS transaction gateway', 'com.privenex.engine.execute.message.SentCICSMessage', '', '', '', '', ''),
    (2, 2, 'Tuxedo services', 1, '2026-01-01', '2026-01-01', 'WebLogic Tuxedo connector', 'Tuxedo domain',
      'STRING buffer through tpcall', 'com.privenex.engine.execute.message.SentTuxedoMessage', '', '', '', '', ''),
    (3, 3, 'Core-banking socket', 1, '2026-01-01', '2026-01-01', 'TCP socket', 'core-banking socket host',
      'length-framed message over a socket', 'com.privenex.engine.execute.message.SentSocketMessage', '', '', '', '', ''),
    (4, 4, 'Bank-enterprise socket', 1, '2026-01-01', '2026-01-01', 'TCP socket', 'core-banking socket host',
      'BEDC message (system flag, bank code) over a socket', 'com.privenex.engine.execute.message.BEDC_SentSocketMessage', '', '', '', '', '')) V
  WHERE NOT EXISTS (SELECT 1 FROM MES_ADAPTER T WHERE T.ADAPTERID = V.C1);
INSERT INTO EX_INTERFACE (INFID, INFNAME, ADAPTERID) SELECT * FROM (VALUES
    (1, 'CICS core banking', 1), (2, 'Tuxedo services', 2), (3, 'Core-banking socket', 3), (4, 'Bank-enterprise socket', 4)) V
  WHERE NOT EXISTS (SELECT 1 FROM EX_INTERFACE T WHERE T.INFID = V.C1);
-- PARTYPE 0: the definition is the value, 1: an expression over the flow's data
INSERT INTO FUN_PARAMETER (PARID, INFID, FUNTYPE, PARNAME, PARTYPE, PARDEFINITION, ORDERID) SELECT * FROM (VALUES
    (1, 1, '0', 'CICS server', '0', 'CICSREG1', 1),
    (2, 1, '0', 'CICS userid', '0', 'WFUSER', 2),
    (3, 1, '0', 'url', '0', '127.0.0.1', 3),
    (4, 1, '0', 'port', '0', '18191', 4),
    (5, 1, '0', 'Business_Prefix', '0', 'tp', 5),
    (6, 2, '0', 'Business_Prefix', '0', 'tp', 6),
    (7, 2, '0', 'service_prefix', '0', 'SVC', 7),
    (8, 3, '0', 'socketip', '0', '127.0.0.1', 8),
    (9, 3, '0', 'socketport', '0', '18193', 9),
    (10, 3, '0', 'Business_Prefix', '0', 'tp', 10),
    (11, 4, '0', 'socketip', '0', '127.0.0.1', 11),
    (12, 4, '0', 'socketport', '0', '18193', 12),
    (13, 4, '0', 'Business_Prefix', '0', 'tp', 13)) V
  WHERE NOT EXISTS (SELECT 1 FROM FUN_PARAMETER T WHERE T.PARID = V.C1);
-- KeyGen hands out ids above the seeded ones
INSERT INTO PORTAL_SYSSEQ (SEQOBJ, SEQNO) SELECT * FROM (VALUES ('MES_ADAPTER', 100), ('EX_INTERFACE', 100),
    ('FUN_PARAMETER', 1000)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_SYSSEQ T WHERE T.SEQOBJ = V.C1);

-- menu: the interfaces of the adapters and the items of the message templates
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000350', 'Adapter interfaces', 'Adapter interfaces', '00000001', '/Ex_interface.do?task=list&step=list', '1', '00000000', '001070', 70, 2, '1'),
    ('00000351', 'Template items', 'Template items', '00000001', '/Stp_tempitem.do?task=query&step=init', '1', '00000000', '001071', 71, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
INSERT INTO PORTAL_ORGROLEFUNC (FUNCID, ORGID, ROLEID)
  SELECT * FROM (VALUES ('00000350', '00000001', '00000001'), ('00000351', '00000001', '00000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLEFUNC T WHERE T.FUNCID = V.C1 AND T.ORGID = V.C2 AND T.ROLEID = V.C3);
INSERT INTO PORTAL_ORGFUNC (ORGID, FUNCID) SELECT * FROM (VALUES ('00000001', '00000350'), ('00000001', '00000351')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGFUNC T WHERE T.ORGID = V.C1 AND T.FUNCID = V.C2);
