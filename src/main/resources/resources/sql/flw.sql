-- Area "flw" of resources/workflow.cfg.xml: the workflow engine (definitions, instances, tasks, spot data,
-- sign/approve logs) and the flow attachments (AFX_*). Runs at every new connection: only what is
-- missing is created. Seed rows: the sample flows, the operators and role they need, and their menu items.

-- CURRVERS -> FLW_VERSION.VERSIONID; the date/time columns are strings and must not be NULL (Flw_definePO).
CREATE TABLE IF NOT EXISTS FLW_DEFINE (FLOWID INTEGER NOT NULL PRIMARY KEY, FLOWNAME VARCHAR(100), CURRVERS INTEGER, NEWVERS INTEGER,
  UPGRDATE VARCHAR(10), FLOWSORT INTEGER, ADMINDEP VARCHAR(20), INTCLASS VARCHAR(200), CREATEDATE VARCHAR(10), CREATETIME VARCHAR(8),
  UPDATEDATE VARCHAR(10), UPDATETIME VARCHAR(8), CREATEUSR VARCHAR(20), UPDATEUSR VARCHAR(20), FLOWSTATE INTEGER, FLOWMEMO VARCHAR(1000));
-- FLOWFILE = the flow XML, read as a String. No column may repeat a FLW_DEFINE name but FLOWID
-- (FlowInfoCache/FlowSQLConstants select them unqualified from the join).
CREATE TABLE IF NOT EXISTS FLW_VERSION (VERSIONID INTEGER NOT NULL PRIMARY KEY, FLOWID INTEGER NOT NULL, FLOWTYPE INTEGER NOT NULL,
  FLOWFILE CLOB NOT NULL);
CREATE TABLE IF NOT EXISTS FLW_VARIABLE (FLOWID INTEGER NOT NULL, PARAMNAME VARCHAR(60) NOT NULL, DEFAULTVALUE VARCHAR(400),
  PARAMVALUE VARCHAR(400), VALUETYPE VARCHAR(2), PRIMARY KEY (FLOWID, PARAMNAME));
CREATE TABLE IF NOT EXISTS FLW_SEARCHKEY (FLOWID INTEGER, KEYNAME VARCHAR(60), KEYDESC VARCHAR(200));
CREATE TABLE IF NOT EXISTS FLW_NODE_DEFINE (DEFINEID INTEGER NOT NULL PRIMARY KEY, FLOWID INTEGER, VERSIONID INTEGER);
CREATE TABLE IF NOT EXISTS FLW_NODE_DEFINE_DETAIL (DEFINEID INTEGER, FLOWSTEP VARCHAR(20), STEPTYPE INTEGER, PROPNAME VARCHAR(20),
  PROPVALUE VARCHAR(400), PREVALUE VARCHAR(400));
CREATE TABLE IF NOT EXISTS FLW_DICTIONARY (DIC_ID VARCHAR(60) NOT NULL PRIMARY KEY, CHINESE_NAME VARCHAR(200));

CREATE TABLE IF NOT EXISTS FLW_INSTANCE (INSTANCEID BIGINT NOT NULL PRIMARY KEY, VERSIONID INTEGER, FLOWID INTEGER, CALLINSTID INTEGER,
  CALLVERSID INTEGER, CALLFLOWID INTEGER, CALLSTEPID VARCHAR(20), PRIMINSTID INTEGER, PRIMVERSID INTEGER, PRIMFLOWID INTEGER,
  CREATEDATE DATE, CREATETIME TIME, CREATEUSR VARCHAR(20), STOPDATE DATE, STOPTIME TIME, INSTSTATE INTEGER, KEYINFO VARCHAR(4000));
-- TASKNO / INSTANCEID are read as Long (Flw_waittaskPO)
CREATE TABLE IF NOT EXISTS FLW_WAITTASK (TASKNO BIGINT NOT NULL PRIMARY KEY, INSTANCEID BIGINT, FLOWSTEP VARCHAR(20), STATUS INTEGER,
  BELONG_TO VARCHAR(20), BELONG_ORG VARCHAR(20), PERFORMER VARCHAR(20), TASKMODEL INTEGER, TRANSFERID VARCHAR(20), CREATE_DATE DATE,
  CREATE_TIME TIME, ACCEPTE_DATE DATE, ACCEPTE_TIME TIME, ACTIVATION_DATE DATE, ACTIVATION_TIME TIME, HASTENNUM INTEGER,
  HASTENDATE01 DATE, HASTENTIME01 TIME, HASTENDATE02 DATE, HASTENTIME02 TIME);
-- date/time columns are read as Strings here (Flw_historytaskPO); the column is TASKMODE (TASKMODEL in FLW_WAITTASK)
CREATE TABLE IF NOT EXISTS FLW_HISTORYTASK (TASKNO BIGINT NOT NULL PRIMARY KEY, INSTANCEID BIGINT, FLOWSTEP VARCHAR(20), STATUS INTEGER,
  BELONG_TO VARCHAR(20), BELONG_TO_ORG VARCHAR(20), BELONG_TO_DEPT VARCHAR(20), BELONG_TO_ROLE VARCHAR(20), PERFORMER VARCHAR(20),
  PERFORMER_ORG VARCHAR(20), PERFORMER_DEPT VARCHAR(20), PERFORMER_ROLE VARCHAR(20), TASKMODE INTEGER, TRANSFERID VARCHAR(20),
  CREATE_DATE VARCHAR(10), CREATE_TIME VARCHAR(8), ACCEPTE_DATE VARCHAR(10), ACCEPTE_TIME VARCHAR(8), ACTIVATION_DATE VARCHAR(10),
  ACTIVATION_TIME VARCHAR(8), COMPELETION_DATE VARCHAR(10), COMPELETION_TIME VARCHAR(8), HASTENNUM INTEGER);
CREATE TABLE IF NOT EXISTS FLW_INSTSTEP (TRACESTEPID BIGINT NOT NULL PRIMARY KEY, INSTANCEID BIGINT, FLOWSTEP VARCHAR(20),
  STEPNAME VARCHAR(200), STEPTYPE INTEGER, SUBINSTANCEID BIGINT, CREATEDATE DATE, CREATETIME TIME, ALLOTNUMS INTEGER, STOPDATE DATE,
  STOPTIME TIME, DONENUMS INTEGER, ORIGINALPRI INTEGER, NEWPRI INTEGER);
-- SPOTDATA = a serialised com.privenex.pool.DataPool (written as bytes, read back as the object by PersistentTool)
CREATE TABLE IF NOT EXISTS FLW_SPOTDATA (INSTANCEID BIGINT NOT NULL, FLOWSTEP VARCHAR(20) NOT NULL, SPOTTYPE INTEGER,
  SPOTUSER VARCHAR(20), SPOTDATA BLOB);
CREATE TABLE IF NOT EXISTS FLW_CURRENCY (INSTANCEID BIGINT NOT NULL PRIMARY KEY, CURRENCYID VARCHAR(3));
CREATE TABLE IF NOT EXISTS FLW_CTRLTRACE (TRACEID BIGINT NOT NULL PRIMARY KEY, INSTANCEID BIGINT, FLOWSTEP VARCHAR(20), OPERID VARCHAR(20),
  OPERCMD INTEGER, OPERDATE DATE, OPERTIME TIME, PRETASKID BIGINT, SITHTASKID BIGINT, OPERRESULT VARCHAR(400));

-- sign / approve logs of the engine
CREATE TABLE IF NOT EXISTS SIGN_INFO (SIGNID INTEGER NOT NULL PRIMARY KEY, INSTANCEID INTEGER, SIGNROLE VARCHAR(20),
  SIGNOPERID VARCHAR(20), SIGNDATE DATE, SIGNTIME TIME, SIGNPACKAGE CLOB);
CREATE TABLE IF NOT EXISTS APPRVOE_INFO (APPVID VARCHAR(20) NOT NULL PRIMARY KEY, INSTANCEID VARCHAR(20), APPVROLE VARCHAR(20),
  APPVTYPE VARCHAR(20), APPVOPERID VARCHAR(20), APPVDATE VARCHAR(20), APPVTIME VARCHAR(20), APPVMEMO VARCHAR(2000));

-- attachments ("COMPRESS" is quoted by the code; column VALUE: the URL sets NON_KEYWORDS=VALUE...)
CREATE TABLE IF NOT EXISTS AFX_FLOWAFFIX (AFFIXDOCID BIGINT NOT NULL PRIMARY KEY, INSTANCEID BIGINT, FLOWID INTEGER, FLOWVERNO INTEGER,
  NODEID VARCHAR(20), PRIMWORD VARCHAR(200), "COMPRESS" VARCHAR(10), SAVEPATH VARCHAR(500), PARTYID VARCHAR(20), SORTCODE VARCHAR(20),
  DOCTITLE VARCHAR(200), AFFIXNAME VARCHAR(200), SUBMITORG VARCHAR(20), SUBMITDEP VARCHAR(20), SUBMITUSR VARCHAR(20),
  SUBMITDATE VARCHAR(10), BROWCONT INTEGER, DOCSTATUS VARCHAR(10), DOCSIZES INTEGER, DOCTYPE VARCHAR(20), FLOWAFFIXID BIGINT,
  IFTEMP VARCHAR(2), FILENAME VARCHAR(200));
CREATE TABLE IF NOT EXISTS AFX_AFFIXATTR (AFFIXDOCID BIGINT, ATTRIBUTE VARCHAR(60), VALUE VARCHAR(400), IFTEMP VARCHAR(2));
CREATE TABLE IF NOT EXISTS AFX_PARTYAFFIX (AFFIXDOCID BIGINT NOT NULL PRIMARY KEY, PARTYTYPE VARCHAR(20), PARTYID VARCHAR(20),
  SORTCODE VARCHAR(20), DOCTITLE VARCHAR(200), PRIMWORD VARCHAR(200), "COMPRESS" VARCHAR(10), SAVEPATH VARCHAR(500),
  AFFIXNAME VARCHAR(200), SUBMITORG VARCHAR(20), SUBMITDEP VARCHAR(20), SUBMITUSR VARCHAR(20), SUBMITDATE DATE, BROWCONT INTEGER,
  DOCSTATUS VARCHAR(10), DOCSIZES INTEGER, DOCTYPE VARCHAR(20));

-- ============ seed: sample flows (FLW_DEFINE + FLW_VERSION, VERSIONID = FLOWID), FLOWTYPE 172 = business flow ============
-- The flow XML is the format FlowXMLCache parses: elements by elementid, 1 = start (see the README).
INSERT INTO FLW_DEFINE (FLOWID, FLOWNAME, CURRVERS, NEWVERS, UPGRDATE, FLOWSORT, ADMINDEP, INTCLASS, CREATEDATE, CREATETIME,
  UPDATEDATE, UPDATETIME, CREATEUSR, UPDATEUSR, FLOWSTATE, FLOWMEMO)
  SELECT * FROM (VALUES
    (1001, 'Expense claim', 1001, 1001, '2024-01-01', 1, '000', '', '2024-01-01', '00:00:00', '2024-01-01', '00:00:00', 'admin', 'admin', 121, 'Claim -> check, grade -> manager (role) or reviewer (named) approval -> signature'),
    (1002, 'Purchase counter-sign', 1002, 1002, '2024-01-01', 2, '000', '', '2024-01-01', '00:00:00', '2024-01-01', '00:00:00', 'admin', 'admin', 121, 'Request -> total -> finance and audit reviews in parallel (audit: select people) -> join'),
    (1003, 'Daily voucher', 1003, 1003, '2024-01-01', 3, '000', '', '2024-01-01', '00:00:00', '2024-01-01', '00:00:00', 'admin', 'admin', 121, 'Voucher -> review (quick match) -> cashier; voucher state in B_WF_VOUMNG'),
    (1004, 'Contract with legal sub-flow', 1004, 1004, '2024-01-01', 4, '000', '', '2024-01-01', '00:00:00', '2024-01-01', '00:00:00', 'admin', 'admin', 121, 'Request -> legal check sub-flow (1005) -> signature'),
    (1005, 'Legal check (sub-flow)', 1005, 1005, '2024-01-01', 5, '000', '', '2024-01-01', '00:00:00', '2024-01-01', '00:00:00', 'admin', 'admin', 121, 'Called by flow 1004')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_DEFINE T WHERE T.FLOWID = V.C1);
-- flow 1001: Expense claim
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1001, 1001, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Fill in the claim">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Expense claim</localname><englishname>Expense claim</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/expense/Fill.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="11" name="Check the amount">
      <rules>
        <rule><rulename>amount</rulename><ruleexpression>amount &lt;= 0</ruleexpression><ruledescription>the amount must be positive</ruledescription><localwarning>The amount must be greater than 0.</localwarning><engwarning>The amount must be greater than 0.</engwarning><exceptionpolicy>1</exceptionpolicy></rule>
        <rule><rulename>reason</rulename><ruleexpression>strLen(reason) == 0</ruleexpression><ruledescription>a reason is needed</ruledescription><localwarning>Please give the reason of the claim.</localwarning><engwarning>Please give the reason of the claim.</engwarning><exceptionpolicy>1</exceptionpolicy></rule>
      </rules>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="10" name="Read the branch">
      <dataselects>
        <dataselect><dataprefixname>branch</dataprefixname><datadescription>name of the applicant''s organisation</datadescription><datacommand>="SELECT ORGNAME FROM PORTAL_ORG WHERE ORGID=''" + _BRANCHID + "''"</datacommand><maxrows>1</maxrows><exchangeflag>0</exchangeflag><exchangecolumn></exchangecolumn><localwarning>The organisation can''t be read.</localwarning><engwarning>The organisation can''t be read.</engwarning></dataselect>
        <dataselect><dataprefixname>now</dataprefixname><datadescription>date and time of the database</datadescription><datacommand>="SELECT TO_CHAR(SYSDATE, ''YYYY-MM-DD'') AS D, TO_CHAR(SYSDATE, ''HH24:MI:SS'') AS T FROM DUAL"</datacommand><maxrows>1</maxrows><exchangeflag>0</exchangeflag><exchangecolumn></exchangecolumn><localwarning>The date can''t be read.</localwarning><engwarning>The date can''t be read.</engwarning><datasource>workflow.cfg.xml</datasource></dataselect>
      </dataselects>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="12" name="Grade the claim">
      <processes>
        <process><processname>level</processname><processvariable>level</processvariable><processexpression>amount &gt; 5000 ? "high" : "normal"</processexpression><processdescription>claims above 5000 go to a manager</processdescription><exception>The claim can''t be graded.</exception><exceptionpolicy>1</exceptionpolicy></process>
        <process><processname>tax</processname><processvariable>tax</processvariable><processexpression>amount * 0.06</processexpression><processdescription>tax part of the claim</processdescription><exception>The tax can''t be computed.</exception><exceptionpolicy>1</exceptionpolicy></process>
      </processes>
      <nextstepid>6</nextstepid>
    </element>
    <element elementid="6" type="3" name="Amount above 5000?">
      <exp value="amount &gt; 5000"><successnode>7</successnode><failnode>8</failnode></exp>
    </element>
    <element elementid="7" type="1" name="Manager approval">
      <taskmode>5</taskmode><taskposition>21</taskposition><taskpolicy>45</taskpolicy><taskindex>(00000201)</taskindex>
      <workflowctrl><notenotice>false</notenotice><nodefeedback>false</nodefeedback><includepreoper>false</includepreoper></workflowctrl>
      <urlinfolist><urlinfo><localname>Approve the claim</localname><englishname>Approve the claim</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/expense/Approve.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>9</nextstepid>
    </element>
    <element elementid="8" type="1" name="Reviewer approval">
      <taskmode>7</taskmode><taskposition>39</taskposition><taskpolicy>45</taskpolicy><taskindex>(000201)</taskindex>
      <urlinfolist><urlinfo><localname>Approve the claim</localname><englishname>Approve the claim</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/expense/Approve.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>9</nextstepid>
    </element>
    <element elementid="9" type="3" name="Withdrawn?">
      <exp value="WF_WITHDRAW == ''true''"><successnode>2</successnode><failnode>10</failnode></exp>
    </element>
    <element elementid="10" type="12" name="Log the approval">
      <processes>
        <process><processname>date</processname><processvariable>@SysDate</processvariable><processexpression>now.d[1]</processexpression><processdescription>date of the decision</processdescription><exception>The date is missing.</exception><exceptionpolicy>1</exceptionpolicy></process>
        <process><processname>time</processname><processvariable>@SysTime</processvariable><processexpression>now.t[1]</processexpression><processdescription>time of the decision</processdescription><exception>The time is missing.</exception><exceptionpolicy>1</exceptionpolicy></process>
        <process><processname>approvelog</processname><processvariable>approvelog</processvariable><processexpression>service{WorkFlowApproveLogService}</processexpression><processdescription>APPRVOE_INFO row of the decision</processdescription><exception>The approval can''t be logged.</exception><exceptionpolicy>1</exceptionpolicy></process>
      </processes>
      <nextstepid>11</nextstepid>
    </element>
    <element elementid="11" type="4" name="Decision">
      <exp value="agree == ''y''">12</exp>
      <exp value="agree != ''y''">2</exp>
    </element>
    <element elementid="12" type="13" name="Record the signature">
      <persistents>
        <persistent><persistentname>sign</persistentname><persistentcommand>="INSERT INTO SIGN_INFO (SIGNID, INSTANCEID, SIGNROLE, SIGNOPERID, SIGNDATE, SIGNTIME, SIGNPACKAGE) VALUES (" + GenKey(''SIGN_INFO'', 6) + ", " + _IS + ", ''" + _ROLEID + "'', ''" + _OPERID + "'', CURRENT_DATE, CURRENT_TIME, ''claim " + amount + " approved'')"</persistentcommand><persistentdescription>the approver''s signature</persistentdescription><exception>The signature can''t be recorded.</exception><exceptionpolicy>1</exceptionpolicy><datasource>workflow.cfg.xml</datasource></persistent>
      </persistents>
      <nextstepid>13</nextstepid>
    </element>
    <element elementid="13" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1002: Purchase counter-sign
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1002, 1002, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Purchase request">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Purchase request</localname><englishname>Purchase request</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/purchase/Request.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="15" name="Format the total">
      <packageclass>com.privenex.expression.SystemFunction</packageclass>
      <functionname>formatComma</functionname>
      <returnname>total</returnname>
      <argumentlist><argument><argumenttype>variable_argument</argumenttype><argumentvalue>qty * price</argumentvalue></argument></argumentlist>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="5" name="Counter-sign">
      <exp value="1 == 1">5</exp>
      <exp value="1 == 1">6</exp>
    </element>
    <element elementid="5" type="1" name="Finance review">
      <taskmode>7</taskmode><taskposition>39</taskposition><taskpolicy>45</taskpolicy><taskindex>(000201)</taskindex>
      <urlinfolist><urlinfo><localname>Review the purchase</localname><englishname>Review the purchase</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/purchase/Review.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>7</nextstepid>
    </element>
    <element elementid="6" type="1" name="Audit review">
      <taskmode>5</taskmode><taskposition>21</taskposition><taskpolicy>50</taskpolicy><taskindex>(00000201)</taskindex>
      <workflowctrl><notenotice>false</notenotice><nodefeedback>false</nodefeedback></workflowctrl>
      <urlinfolist><urlinfo><localname>Review the purchase</localname><englishname>Review the purchase</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/purchase/Review.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>7</nextstepid>
    </element>
    <element elementid="7" type="6" name="Both reviews done">
      <comb>_NODE_COMPLETE_TASK_COUNT &gt;= 2</comb>
      <nextstepid>8</nextstepid>
    </element>
    <element elementid="8" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1003: Daily voucher
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1003, 1003, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <variables>
    <variable variablenode="3"><variablename>_WF_DAYVOUMNG_STEP</variablename><variablevalue>''FH''</variablevalue></variable>
    <variable variablenode="3"><variablename>_WF_DAYVOUMNG_FIELDS</variablename><variablevalue>''ACCTNO,ACCTNAME,TRANAMT,OPPACCTNO,VOUNO,CONTRACTNO,TRANDATE;acctno,acctname,tranamt,oppacctno,vouno,contractno,valuedate''</variablevalue></variable>
    <variable variablenode="3"><variablename>_WF_DOUBLE_CHECK_FIELDS</variablename><variablevalue>''acctno,,oppacctno,,tranamt,valuedate,vouno,contractno,vouno''</variablevalue></variable>
    <variable variablenode="4"><variablename>_WF_DAYVOUMNG_STEP</variablename><variablevalue>''CN''</variablevalue></variable>
    <variable variablenode="4"><variablename>_WF_DAYVOUMNG_FIELDS</variablename><variablevalue>''MEMO1;reviewmemo''</variablevalue></variable>
  </variables>
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Enter the voucher">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Voucher</localname><englishname>Voucher</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/voucher/Enter.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="1" name="Review the voucher">
      <taskmode>7</taskmode><taskposition>39</taskposition><taskpolicy>45</taskpolicy><taskindex>(000201)</taskindex>
      <urlinfolist><urlinfo><localname>Review the voucher</localname><englishname>Review the voucher</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/voucher/Review.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="3" name="Withdrawn?">
      <exp value="WF_WITHDRAW == ''true''"><successnode>2</successnode><failnode>4</failnode></exp>
    </element>
    <element elementid="4" type="1" name="Cashier">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Pay the voucher</localname><englishname>Pay the voucher</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/voucher/Cashier.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>6</nextstepid>
    </element>
    <element elementid="6" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1004: Contract with legal sub-flow
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1004, 1004, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Contract request">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Contract request</localname><englishname>Contract request</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/contract/Request.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="2" name="Legal check (sub-flow)">
      <subflowid>(1005)</subflowid>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="1" name="Sign the contract">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Sign the contract</localname><englishname>Sign the contract</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/contract/Sign.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1005: Legal check (sub-flow)
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1005, 1005, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Legal check">
      <taskmode>7</taskmode><taskposition>39</taskposition><taskpolicy>45</taskpolicy><taskindex>(000201)</taskindex>
      <urlinfolist><urlinfo><localname>Legal check</localname><englishname>Legal check</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/contract/Legal.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="3" name="Back to the caller at once?">
      <exp value="legal == ''return''"><successnode>1</successnode><failnode>4</failnode></exp>
    </element>
    <element elementid="4" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);

-- KeyGen numbers FLW_HISTORYTASK rows far above the wait tasks: WaitTaskUnit.finishTask (delegate, stop,
-- respond) keeps the finished wait task's TASKNO as the key of its history row
INSERT INTO PORTAL_SYSSEQ (SEQOBJ, SEQNO) SELECT * FROM (VALUES ('FLW_HISTORYTASK', 1000000000)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_SYSSEQ T WHERE T.SEQOBJ = V.C1);

-- ============ seed: the people of the sample flows ============
-- role "Approver" (00000201) in the head office: manager approval of claims above 5000 (flow 1001), the audit
-- review whose performers are chosen by "select people" (flow 1002)
INSERT INTO PORTAL_ROLE (ROLEID, ROLENAME, USERLINKNUM, TOTALLINKNUM, LANGUAGE, LINKTIME, SYSTYPE)
  SELECT * FROM (VALUES ('00000201', 'Approver', 100, 1000, 'zh_CN', 0, '00000000')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ROLE T WHERE T.ROLEID = V.C1);
INSERT INTO PORTAL_ORGROLE (ORGID, ROLEID, STATUS, TYPE) SELECT * FROM (VALUES ('00000001', '00000201', '1', '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLE T WHERE T.ORGID = V.C1 AND T.ROLEID = V.C2);
-- operators "reviewer" (password reviewer; the named performer of flows 1001/1002/1003/1005) and "auditor"
-- (password auditor), both approvers of the head office; PASSWORD = Base64(SHA-1(password)) as for admin
INSERT INTO PORTAL_OPER (OPERID, DEPTID, ORGID, LOGINID, OPERNAME, PASSWORD, OPERTYPE, CHANNEL, LANGUAGE, STATUS, RECDAC,
  SYSTYPE, ROLEID, PASSWORDLASTCHANGEDATE)
  SELECT * FROM (VALUES
    ('000201', '000', '00000001', 'reviewer', 'Reviewer', 'C3zsnGfW4M+gCO/gHHSribXFUT8=', '1', '1', 'zh_CN', '1', '00000001',
     '00000000', '00000201', CURRENT_DATE),
    ('000202', '000', '00000001', 'auditor', 'Auditor', '+y1jTxhooTUyKMBc8L0Sc8YS8Q4=', '1', '1', 'zh_CN', '1', '00000001',
     '00000000', '00000201', CURRENT_DATE)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPER T WHERE T.OPERID = V.C1);
INSERT INTO PORTAL_OPERROLE (OPERID, ROLEID) SELECT * FROM (VALUES ('000201', '00000201'), ('000202', '00000201')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_OPERROLE T WHERE T.OPERID = V.C1 AND T.ROLEID = V.C2);
INSERT INTO PORTAL_USERSAFETY (SAFEREC, LOGINID, SAFETYPE, SAFECODE)
  SELECT * FROM (VALUES (201, 'reviewer', 0, 'C3zsnGfW4M+gCO/gHHSribXFUT8='), (202, 'auditor', 0, '+y1jTxhooTUyKMBc8L0Sc8YS8Q4=')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_USERSAFETY T WHERE T.SAFEREC = V.C1);
INSERT INTO PORTAL_USERREGISTER (LOGINID, TRYTIMES, SAFEREC) SELECT * FROM (VALUES ('reviewer', 0, 201), ('auditor', 0, 202)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_USERREGISTER T WHERE T.LOGINID = V.C1);

-- keys of the instance data copied into FLW_INSTANCE.KEYINFO at each step (WFExecuteSQL.ins_flw_searchInfo)
INSERT INTO FLW_SEARCHKEY (FLOWID, KEYNAME, KEYDESC)
  SELECT * FROM (VALUES (1001, 'amount', 'Amount'), (1002, 'item', 'Item'), (1003, 'vouno', 'Voucher number'),
    (1004, 'contractno', 'Contract number')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_SEARCHKEY T WHERE T.FLOWID = V.C1 AND T.KEYNAME = V.C2);

-- ============ menu: the flows under "Workflow", the voucher screens in their own folder ============
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000200', 'Expense claim', 'Start an expense claim (flow 1001)', '00000027', '/menu.wf?_WF=1001&_TY=_WFMENU', '1', '00000000', '002002', 2, 2, '1'),
    ('00000201', 'Purchase counter-sign', 'Start a purchase request (flow 1002)', '00000027', '/menu.wf?_WF=1002&_TY=_WFMENU', '1', '00000000', '002003', 3, 2, '1'),
    ('00000202', 'Daily voucher', 'Enter a daily voucher (flow 1003)', '00000027', '/menu.wf?_WF=1003&_TY=_WFMENU', '1', '00000000', '002004', 4, 2, '1'),
    ('00000203', 'Contract (legal sub-flow)', 'Start a contract request (flow 1004)', '00000027', '/menu.wf?_WF=1004&_TY=_WFMENU', '1', '00000000', '002005', 5, 2, '1'),
    ('00000204', 'My submitted tasks', 'Tasks I passed on, to withdraw', '00000027', '/HDlogin/mySubmitTask.jsp', '1', '00000000', '002006', 6, 2, '1'),
    ('00000205', 'Vouchers', 'Vouchers', '$$$$$$$$', NULL, '0', '00000000', '003', 3, 1, '1'),
    ('00000206', 'Daily voucher management', 'Withdraw, delete, cancel the review of vouchers', '00000205', '/ficos/dayvoumng/DayvoumngList.jsp', '1', '00000000', '003001', 1, 2, '1'),
    ('00000207', 'Transaction quick match', 'Match my review tasks by their transaction data', '00000205', '/TransMatch.do?task=match&step=init', '1', '00000000', '003002', 2, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
-- granted to the approvers (role 00000201, who also need the worklist) of the head office (the admin: workflow.sql)
INSERT INTO PORTAL_ORGROLEFUNC (FUNCID, ORGID, ROLEID)
  SELECT * FROM (VALUES
    ('00000027', '00000001', '00000201'), ('00000028', '00000001', '00000201'),
    ('00000200', '00000001', '00000201'), ('00000201', '00000001', '00000201'), ('00000202', '00000001', '00000201'),
    ('00000203', '00000001', '00000201'), ('00000204', '00000001', '00000201'), ('00000205', '00000001', '00000201'),
    ('00000206', '00000001', '00000201'), ('00000207', '00000001', '00000201')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLEFUNC T WHERE T.FUNCID = V.C1 AND T.ORGID = V.C2 AND T.ROLEID = V.C3);
