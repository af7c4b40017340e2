-- Data source resources/wfecds.cfg.xml: the source database whose operators and organisations
-- com.privenex.portal.util.userdata copies into resources/workflow.cfg.xml (H2 in Oracle mode stands in
-- for it). H2 runs this script (INIT=RUNSCRIPT) on every new connection: only what is missing is created.

RUNSCRIPT FROM 'classpath:resources/sql/operorg.sql';

-- ============ seed: the operators and organisations of the source system ============
-- The head office is the one of the workflow database (the batch updates it with the address and phone
-- kept here); the two branches and the three operators are new to it (the batch inserts them).
-- A missing value (Wang Fang's e-mail) is copied as NULL. PASSWORD = Base64(SHA-1("123456")).
INSERT INTO PORTAL_ORG (ORGID, UPORGID, UPBUSIORGID, ORGNAME, ORGENNAME, ORGSHORTNAME, INNERID, PRINCIPAL, AREAID, ADDRESS,
  POSTCODE, FAX, PHONE, EMAIL, URL, STATUS, ISLEAF, LEVELID, LEVELSORT, RECDAC, P_LEVEL)
  SELECT * FROM (VALUES
    ('00000001', '$$$$$$$$', '$$$$$$$$', 'Head office', 'Head office', 'Head office', '001', 'Chen Gang', '0100',
      '1 Bank Street', '100001', '010-66000001', '010-66000000', 'head@bank.example', 'http://bank.example/', '1', '1', '001', 1,
      '00000001', 1),
    ('00000051', '00000001', '00000001', 'Harbour branch', 'Harbour branch', 'Harbour', '001051', 'Liu Yang', '0101',
      '8 Harbour Road', '100051', '010-66005101', '010-66005100', 'harbour@bank.example', 'http://bank.example/harbour', '1', '1',
      '001051', 51, '00000051', 2),
    ('00000052', '00000001', '00000001', 'Riverside branch', 'Riverside branch', 'Riverside', '001052', 'Zhao Min', '0102',
      '30 River Lane', '100052', '010-66005201', '010-66005200', 'riverside@bank.example', 'http://bank.example/riverside', '1', '1',
      '001052', 52, '00000052', 2)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORG T WHERE T.ORGID = V.C1);
INSERT INTO PORTAL_OPER (OPERID, ORGID, DEPTID, LOGINID, OPERNAME, PASSWORD, OPERTYPE, BOPER, GENERALMNG, BUSIMNG, ADDRESS,
  POSTCODE, PHONE, EMAIL, CHANNEL, CHANNELCODE, LANGUAGE, FACE, SYSTYPE, STATUS, ROLEID, RECDAC, PASSWORDLASTCHANGEDATE)
  SELECT * FROM (VALUES
    ('000071', '00000051', '000', 'hxzhang', 'Zhang Wei', 'fEqNCco3Yq9h5ZUglD3CZJT4lBs=', '1', 'T051', '000001', '000001',
      '8 Harbour Road', '100051', '010-66005111', 'zhangwei@bank.example', '1', 'HX', 'zh_CN', 'default', '00000000', '1',
      '00000001', '00000051', DATE '2009-01-05'),
    ('000072', '00000052', '000', 'hxli', 'Li Na', 'fEqNCco3Yq9h5ZUglD3CZJT4lBs=', '1', 'T052', '000001', '000001',
      '30 River Lane', '100052', '010-66005211', 'lina@bank.example', '1', 'HX', 'zh_CN', 'default', '00000000', '1',
      '00000001', '00000052', DATE '2009-01-05'),
    ('000073', '00000001', '000', 'hxwang', 'Wang Fang', 'fEqNCco3Yq9h5ZUglD3CZJT4lBs=', '1', 'T053', '000001', '000001',
      '1 Bank Street', '100001', '010-66000011', NULL, '1', 'HX', 'zh_CN', 'default', '00000000', '1',
      '00000001', '00000001', DATE '2009-01-05')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPER T WHERE T.OPERID = V.C1);
