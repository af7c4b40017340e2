-- Area "vote" of resources/workflow.cfg.xml: votes, vote templates and their variables, vote tasks.
-- Runs at every new connection: only what is missing is created.

-- VOTE_ID from KeyGen "vote"; INSTANCEID is read as Long (VotePO)
CREATE TABLE IF NOT EXISTS VOTE (VOTE_ID INTEGER NOT NULL PRIMARY KEY, INSTANCEID BIGINT, PASS_RATE VARCHAR(10), REJECT_RATE VARCHAR(10),
  FINISH_RATE VARCHAR(10), VOTE_TITLE VARCHAR(200), VOTE_CONTENT VARCHAR(4000), VOTE_INTRODUCTION VARCHAR(4000), VOTE_DATE DATE,
  PARTY_NUM INTEGER, FINISHED_NUM INTEGER, PASS_NUM INTEGER, REJECT_NUM INTEGER, FLOWID INTEGER, OPERID VARCHAR(20),
  CREATE_DATE DATE, VOTE_STATUS INTEGER, TEMPLATEID VARCHAR(20), VOTE_RESULT INTEGER, IF_ANONYMOUS INTEGER, TOTLE_NUM INTEGER,
  MEETING_ID VARCHAR(20));
CREATE TABLE IF NOT EXISTS VOTE_TEMPLATE (TEMPLATE_ID VARCHAR(20) NOT NULL PRIMARY KEY, TEMPLATE_NAME VARCHAR(100),
  PASS_RATE VARCHAR(10), REJECT_RATE VARCHAR(10), FINISH_RATE VARCHAR(10), MIN_PARTY_NUM INTEGER, MAX_PARTY_NUM INTEGER,
  PARTY_ROLE VARCHAR(20), IF_ANONYMOUS INTEGER);
-- column DESC: the code names it without quotes (TemplateVariablePO, TemplateVariableGroupPO)
CREATE TABLE IF NOT EXISTS VOTE_TEMPLATE_VAR (ID VARCHAR(20) NOT NULL PRIMARY KEY, NAME VARCHAR(100), "DESC" VARCHAR(400),
  TYPE VARCHAR(10), NEED_INPUT VARCHAR(2), INPUT_TYPE VARCHAR(10), INPUT_PARAMS VARCHAR(400), INPUT_CHECK VARCHAR(200),
  IS_SHOW VARCHAR(2), OORDER INTEGER, TEMPLATE_ID VARCHAR(20), GROUP_ID VARCHAR(20));
CREATE TABLE IF NOT EXISTS VOTE_TEMPLATE_VAR_GROUP (ID VARCHAR(20) NOT NULL PRIMARY KEY, NAME VARCHAR(100), "DESC" VARCHAR(400),
  STATUS INTEGER, OORDER INTEGER, TEMPLATE_ID VARCHAR(20));
-- column VALUE: the URL sets NON_KEYWORDS=VALUE...
CREATE TABLE IF NOT EXISTS VOTE_VARIABLE (ID VARCHAR(20), VALUE VARCHAR(400), VOTE_ID INTEGER);
CREATE TABLE IF NOT EXISTS VOTE_WAITTASK (VOTE_ID INTEGER NOT NULL, OPERID VARCHAR(20) NOT NULL, RESULTE INTEGER, REMARK VARCHAR(400),
  IF_ANONYMOUS INTEGER, PRIMARY KEY (VOTE_ID, OPERID));

-- ============ seed: a voting role with two voting operators, two templates, launched votes, menu ============
-- role "Voter" (the templates' PARTY_ROLE): VoteTemplate.getSelectUsers offers the active operators of the
-- creator's org that hold it as their main role or through PORTAL_OPERROLE
INSERT INTO PORTAL_ROLE (ROLEID, ROLENAME, USERLINKNUM, TOTALLINKNUM, LANGUAGE, LINKTIME, SYSTYPE)
  SELECT * FROM (VALUES ('00000500', 'Voter', 100, 1000, 'zh_CN', 0, '00000000')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ROLE T WHERE T.ROLEID = V.C1);
INSERT INTO PORTAL_ORGROLE (ORGID, ROLEID, STATUS, TYPE) SELECT * FROM (VALUES ('00000001', '00000500', '1', '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLE T WHERE T.ORGID = V.C1 AND T.ROLEID = V.C2);
-- operators voter1 (password "voter1") and voter2 (password "voter2") of the head office; PASSWORD and SAFECODE
-- = Base64(SHA-1(GBK bytes of the password)) as for admin in portal.sql. The admin votes too (PORTAL_OPERROLE).
INSERT INTO PORTAL_OPER (OPERID, DEPTID, ORGID, LOGINID, OPERNAME, PASSWORD, OPERTYPE, CHANNEL, LANGUAGE, STATUS, RECDAC,
  SYSTYPE, ROLEID, PASSWORDLASTCHANGEDATE)
  SELECT * FROM (VALUES
    ('000501', '000', '00000001', 'voter1', 'Voter One', 'G4hyag5BUSeKe2KabPsAtQUGr9s=', '1', '1', 'zh_CN', '1', '00000001',
      '00000000', '00000500', CURRENT_DATE),
    ('000502', '000', '00000001', 'voter2', 'Voter Two', 'OYYQKIocNjziq2cRXqN+COaBXjg=', '1', '1', 'zh_CN', '1', '00000001',
      '00000000', '00000500', CURRENT_DATE)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPER T WHERE T.OPERID = V.C1);
INSERT INTO PORTAL_OPERROLE (OPERID, ROLEID) SELECT * FROM (VALUES ('000501', '00000500'), ('000502', '00000500'),
    ('000001', '00000500')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPERROLE T WHERE T.OPERID = V.C1 AND T.ROLEID = V.C2);
INSERT INTO PORTAL_USERSAFETY (SAFEREC, LOGINID, SAFETYPE, SAFECODE)
  SELECT * FROM (VALUES (501, 'voter1', 0, 'G4hyag5BUSeKe2KabPsAtQUGr9s='), (502, 'voter2', 0, 'OYYQKIocNjziq2cRXqN+COaBXjg=')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_USERSAFETY T WHERE T.SAFEREC = V.C1);
INSERT INTO PORTAL_USERREGISTER (LOGINID, TRYTIMES, SAFEREC) SELECT * FROM (VALUES ('voter1', 0, 501), ('voter2', 0, 502)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_USERREGISTER T WHERE T.LOGINID = V.C1);

-- templates: rates "m/n" or "n%" (VoteChecker; the vote form of do_vote reads PASS_RATE as "m/n" only).
-- Pass = pass votes / operators offered, reject = reject votes / operators offered, finish = votes / parties.
INSERT INTO VOTE_TEMPLATE (TEMPLATE_ID, TEMPLATE_NAME, PASS_RATE, REJECT_RATE, FINISH_RATE, MIN_PARTY_NUM, MAX_PARTY_NUM,
  PARTY_ROLE, IF_ANONYMOUS)
  SELECT * FROM (VALUES ('VT01', 'Credit approval', '2/3', '1/2', '1/1', 1, 10, '00000500', 0),
                        ('VT02', 'Budget approval', '1/2', '1/2', '1/1', 1, 10, '00000500', 1)) V
  WHERE NOT EXISTS (SELECT 1 FROM VOTE_TEMPLATE T WHERE T.TEMPLATE_ID = V.C1);
INSERT INTO VOTE_TEMPLATE_VAR_GROUP (ID, NAME, "DESC", STATUS, OORDER, TEMPLATE_ID)
  SELECT * FROM (VALUES ('VG01', 'Loan', 'Loan applied for', 1, 1, 'VT01'),
                        ('VG02', 'Manager', 'Opinion of the account manager', 1, 2, 'VT01'),
                        ('VG21', 'Budget', 'Budget asked for', 1, 1, 'VT02')) V
  WHERE NOT EXISTS (SELECT 1 FROM VOTE_TEMPLATE_VAR_GROUP T WHERE T.ID = V.C1);
-- INPUT_TYPE TEXT / CURY (amount shown as ###,###.00) / DICT / MDIC (MULTILEVELDIC children of INPUT_PARAMS) / DATE;
-- the variable MANAGER_RESULT is what VoteBean.getManagerMemo shows
INSERT INTO VOTE_TEMPLATE_VAR (ID, NAME, "DESC", TYPE, NEED_INPUT, INPUT_TYPE, INPUT_PARAMS, INPUT_CHECK, IS_SHOW, OORDER,
  TEMPLATE_ID, GROUP_ID)
  SELECT * FROM (VALUES ('VV01', 'CUSTOMER', 'Customer', 'VARCHAR', '1', 'TEXT', NULL, NULL, '1', 1, 'VT01', 'VG01'),
                        ('VV02', 'AMOUNT', 'Amount', 'NUMBER', '1', 'CURY', NULL, NULL, '1', 2, 'VT01', 'VG01'),
                        ('MANAGER_RESULT', 'MANAGER_RESULT', 'Manager opinion', 'VARCHAR', '1', 'TEXT', NULL, NULL, '1', 3,
                          'VT01', 'VG02'),
                        ('VV21', 'BUDGET', 'Budget amount', 'NUMBER', '1', 'CURY', NULL, NULL, '1', 1, 'VT02', 'VG21')) V
  WHERE NOT EXISTS (SELECT 1 FROM VOTE_TEMPLATE_VAR T WHERE T.ID = V.C1);

-- launched votes (status 0, "to be created") of the admin: what VoteBO.launchVote writes (no screen of the code
-- launches one); Votes > New votes creates them (parties, content, variables), Vote monitor > Reset makes a vote
-- new again
INSERT INTO VOTE (VOTE_ID, PASS_RATE, REJECT_RATE, FINISH_RATE, VOTE_TITLE, PARTY_NUM, FINISHED_NUM, PASS_NUM, REJECT_NUM,
  OPERID, CREATE_DATE, VOTE_STATUS, TEMPLATEID, IF_ANONYMOUS)
  SELECT * FROM (VALUES (1, '2/3', '1/2', '1/1', 'Credit line for ACME Trading', 0, 0, 0, 0, '000001', CURRENT_DATE, 0, 'VT01', 0),
                        (2, '2/3', '1/2', '1/1', 'Office lease renewal', 0, 0, 0, 0, '000001', CURRENT_DATE, 0, 'VT01', 0),
                        (3, '1/2', '1/2', '1/1', 'Annual budget', 0, 0, 0, 0, '000001', CURRENT_DATE, 0, 'VT02', 1)) V
  WHERE NOT EXISTS (SELECT 1 FROM VOTE T WHERE T.VOTE_ID = V.C1);
-- KeyGen "vote" hands out ids above the seeded ones
INSERT INTO PORTAL_SYSSEQ (SEQOBJ, SEQNO) SELECT * FROM (VALUES ('VOTE', 100)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_SYSSEQ T WHERE T.SEQOBJ = V.C1);

-- menu "Votes": all items for the admin's org + role, the voters' items for the Voter role
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000500', 'Votes', 'Votes', '$$$$$$$$', NULL, '0', '00000000', '005', 5, 1, '1'),
    ('00000501', 'New votes', 'Launched votes to create', '00000500', '/Vote.do?task=list_new', '1', '00000000', '005001', 1, 2, '1'),
    ('00000502', 'Vote monitor', 'Votes: tally, pass, reject, reset', '00000500', '/Vote.do?task=monitor_list', '1', '00000000', '005002', 2, 2, '1'),
    ('00000503', 'My vote tasks', 'Votes to cast', '00000500', '/Vote.do?task=task_list', '1', '00000000', '005003', 3, 2, '1'),
    ('00000504', 'Vote task list', 'Votes to cast (quick vote)', '00000500', '/portal/vote/vote_waittask.jsp', '1', '00000000', '005004', 4, 2, '1'),
    ('00000505', 'Vote templates', 'Vote templates', '00000500', '/VoteTemplate.do?task=list_all', '1', '00000000', '005005', 5, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
INSERT INTO PORTAL_ORGROLEFUNC (FUNCID, ORGID, ROLEID)
  SELECT * FROM (VALUES
    ('00000500', '00000001', '00000500'), ('00000503', '00000001', '00000500'), ('00000504', '00000001', '00000500')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLEFUNC T WHERE T.FUNCID = V.C1 AND T.ORGID = V.C2 AND T.ROLEID = V.C3);
