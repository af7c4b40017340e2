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
    (1, 'CICS core banking', 1), (2, 'Tuxedo services', 2), (3, 'Core-banking socket', 3), (4, 'Bank-enterprise socket', 4),
    (5, 'Spare socket interface (no parameters yet)', 3)) V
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
INSERT INTO PORTAL_SYSSEQ (SEQOBJ, SEQNO) SELECT * FROM (VALUES ('MES_ADAPTER', 100),
    ('FUN_PARAMETER', 1000)) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_SYSSEQ T WHERE T.SEQOBJ = V.C1);

-- menu: the interfaces of the adapters and the items of the message templates
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000350', 'Adapter interfaces', 'Adapter interfaces', '00000001', '/Ex_interface.do?task=list&step=list', '1', '00000000', '001070', 70, 2, '1'),
    ('00000351', 'Template items', 'Template items', '00000001', '/Stp_tempitem.do?task=query&step=init', '1', '00000000', '001071', 71, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);

-- ============ sample flows with a message node (type 25) for each adapter kind, and one that sends an SMS ============
-- The message node builds its message from cicsupload (code = field, value = expression over the flow's
-- data), sends it through the adapter of interface "messageinterface" and puts the reply's fields into the
-- flow's data through cicsdownload ("name=$" assigns the field's value). The hosts: the stand-in host.
INSERT INTO FLW_DEFINE (FLOWID, FLOWNAME, CURRVERS, NEWVERS, UPGRDATE, FLOWSORT, ADMINDEP, INTCLASS, CREATEDATE, CREATETIME,
  UPDATEDATE, UPDATETIME, CREATEUSR, UPDATEUSR, FLOWSTATE, FLOWMEMO)
  SELECT * FROM (VALUES
    (1091, 'Send via CICS', 1091, 1091, '2026-01-01', 91, '000', '', '2026-01-01', '00:00:00', '2026-01-01', '00:00:00', 'admin', 'admin', 121, 'Transaction data -> message 600101 to the CICS host (interface 1) -> its reply'),
    (1092, 'Send via Tuxedo', 1092, 1092, '2026-01-01', 92, '000', '', '2026-01-01', '00:00:00', '2026-01-01', '00:00:00', 'admin', 'admin', 121, 'Transaction data -> message 700201 to the Tuxedo service (interface 2) -> its reply'),
    (1093, 'Send via core-banking socket', 1093, 1093, '2026-01-01', 93, '000', '', '2026-01-01', '00:00:00', '2026-01-01', '00:00:00', 'admin', 'admin', 121, 'Transaction data -> message 660001 to the core-banking socket host (interface 3) -> its reply'),
    (1094, 'Send via bank-enterprise socket', 1094, 1094, '2026-01-01', 94, '000', '', '2026-01-01', '00:00:00', '2026-01-01', '00:00:00', 'admin', 'admin', 121, 'Transaction data -> message 0126 to the bank-enterprise socket host (interface 4) -> its reply'),
    (1095, 'Send a binding password', 1095, 1095, '2026-01-01', 95, '000', '', '2026-01-01', '00:00:00', '2026-01-01', '00:00:00', 'admin', 'admin', 121, 'Customer -> password -> SMS (web service) and mail (MAIL outbox) -> SMS outbox row for the sender')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_DEFINE T WHERE T.FLOWID = V.C1);
-- flow 1091: Send via CICS
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1091, 1091, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Transaction data">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Transaction data</localname><englishname>Transaction data</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Transaction.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="25" name="Send to the CICS host">
      <cicstrade code="600101" name="Send via CICS" messageinterface="1" realtradename="600101">
        <cicsupload>
          <cicsdata code="AcctNo" value="acctno" type="C" length="20" dataname="account number" decimalnumber="0"/>
          <cicsdata code="Amt" value="amt" type="N" length="16" dataname="amount" decimalnumber="2"/>
        </cicsupload>
        <cicsdownload>
          <cicsdata code="RspMsg" value="rspmsg=$" type="C" length="60" dataname="answer" decimalnumber="0"/>
          <cicsdata code="TranCode" value="trancode=$" type="C" length="10" dataname="transaction" decimalnumber="0"/>
          <cicsdata code="HostSeq" value="hostseq=$" type="N" length="10" dataname="host serial number" decimalnumber="0"/>
          <cicsdata code="HostDate" value="hostdate=$" type="C" length="8" dataname="host date" decimalnumber="0"/>
          <cicsdata code="AcctNo" value="hostacctno=$" type="C" length="20" dataname="account number booked" decimalnumber="0"/>
        </cicsdownload>
      </cicstrade>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="1" name="Host reply">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Host reply</localname><englishname>Host reply</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Reply.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1092: Send via Tuxedo
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1092, 1092, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Transaction data">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Transaction data</localname><englishname>Transaction data</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Transaction.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="25" name="Send to the Tuxedo service">
      <cicstrade code="700201" name="Send via Tuxedo" messageinterface="2" realtradename="700201">
        <cicsupload>
          <cicsdata code="AcctNo" value="acctno" type="C" length="20" dataname="account number" decimalnumber="0"/>
          <cicsdata code="Amt" value="amt" type="N" length="16" dataname="amount" decimalnumber="2"/>
        </cicsupload>
        <cicsdownload>
          <cicsdata code="RspMsg" value="rspmsg=$" type="C" length="60" dataname="answer" decimalnumber="0"/>
          <cicsdata code="TranCode" value="trancode=$" type="C" length="10" dataname="transaction" decimalnumber="0"/>
          <cicsdata code="HostSeq" value="hostseq=$" type="N" length="10" dataname="host serial number" decimalnumber="0"/>
          <cicsdata code="HostDate" value="hostdate=$" type="C" length="8" dataname="host date" decimalnumber="0"/>
          <cicsdata code="AcctNo" value="hostacctno=$" type="C" length="20" dataname="account number booked" decimalnumber="0"/>
        </cicsdownload>
      </cicstrade>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="1" name="Host reply">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Host reply</localname><englishname>Host reply</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Reply.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1093: Send via core-banking socket
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1093, 1093, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Transaction data">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Transaction data</localname><englishname>Transaction data</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Transaction.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="25" name="Send to the core-banking socket host">
      <cicstrade code="660001" name="Send via core-banking socket" messageinterface="3" realtradename="660001">
        <cicsupload>
          <cicsdata code="AcctNo" value="acctno" type="C" length="20" dataname="account number" decimalnumber="0"/>
          <cicsdata code="Amt" value="amt" type="N" length="16" dataname="amount" decimalnumber="2"/>
        </cicsupload>
        <cicsdownload>
          <cicsdata code="RspMsg" value="rspmsg=$" type="C" length="60" dataname="answer" decimalnumber="0"/>
          <cicsdata code="TranCode" value="trancode=$" type="C" length="10" dataname="transaction" decimalnumber="0"/>
          <cicsdata code="HostSeq" value="hostseq=$" type="N" length="10" dataname="host serial number" decimalnumber="0"/>
          <cicsdata code="HostDate" value="hostdate=$" type="C" length="8" dataname="host date" decimalnumber="0"/>
          <cicsdata code="AcctNo" value="hostacctno=$" type="C" length="20" dataname="account number booked" decimalnumber="0"/>
        </cicsdownload>
      </cicstrade>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="1" name="Host reply">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Host reply</localname><englishname>Host reply</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Reply.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1094: Send via bank-enterprise socket
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1094, 1094, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Transaction data">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Transaction data</localname><englishname>Transaction data</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Transaction.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="25" name="Send to the bank-enterprise socket host">
      <cicstrade code="0126" name="Send via bank-enterprise socket" messageinterface="4" realtradename="0126">
        <cicsupload>
          <cicsdata code="BEDC_SYSTEM_FLAG" value="''PAY''" type="C" length="8" dataname="system flag" decimalnumber="0"/>
          <cicsdata code="BEDC_BANKCODE" value="''105''" type="C" length="3" dataname="bank code" decimalnumber="0"/>
          <cicsdata code="AcctNo" value="acctno" type="C" length="20" dataname="account number" decimalnumber="0"/>
          <cicsdata code="Amt" value="amt" type="N" length="16" dataname="amount" decimalnumber="2"/>
        </cicsupload>
        <cicsdownload>
          <cicsdata code="RspMsg" value="rspmsg=$" type="C" length="60" dataname="answer" decimalnumber="0"/>
          <cicsdata code="TranCode" value="trancode=$" type="C" length="10" dataname="transaction" decimalnumber="0"/>
          <cicsdata code="HostSeq" value="hostseq=$" type="N" length="10" dataname="host serial number" decimalnumber="0"/>
          <cicsdata code="HostDate" value="hostdate=$" type="C" length="8" dataname="host date" decimalnumber="0"/>
          <cicsdata code="AcctNo" value="hostacctno=$" type="C" length="20" dataname="account number booked" decimalnumber="0"/>
        </cicsdownload>
      </cicstrade>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="1" name="Host reply">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Host reply</localname><englishname>Host reply</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Reply.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- flow 1095: Send a binding password
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1095, 1095, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="Customer">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Customer</localname><englishname>Customer</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/adp/flow/Notice.jsp</pageurl></urlinfo></urlinfolist>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="15" name="New password">
      <packageclass>com.privenex.chdc.GenerateID</packageclass>
      <functionname>getRadomPwd</functionname>
      <returnname>pwd</returnname>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="15" name="SMS and mail to the customer">
      <packageclass>com.privenex.chdc.SendSMSEmail</packageclass>
      <functionname>send</functionname>
      <returnname>sent</returnname>
      <argumentlist>
        <argument><argumenttype>variable_argument</argumenttype><argumentvalue>custid</argumentvalue></argument>
        <argument><argumenttype>variable_argument</argumenttype><argumentvalue>mobile</argumentvalue></argument>
        <argument><argumenttype>variable_argument</argumenttype><argumentvalue>pwd</argumentvalue></argument>
        <argument><argumenttype>variable_argument</argumenttype><argumentvalue>email</argumentvalue></argument>
      </argumentlist>
      <nextstepid>5</nextstepid>
    </element>
    <element elementid="5" type="12" name="SMS to the sender">
      <processes>
        <process><processname>notice</processname><processvariable>smsrows</processvariable><processexpression>sendMessage("P" + _OPERID, "binding password sent to " + custid)</processexpression><processdescription>SMS outbox row for the operator who sent it</processdescription><exception>The SMS can''t be written.</exception><exceptionpolicy>1</exceptionpolicy></process>
      </processes>
      <nextstepid>6</nextstepid>
    </element>
    <element elementid="6" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
-- menu: the sample flows
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000352', 'Send via CICS', 'Send via CICS (sample flow 1091)', '00000001', '/menu.wf?_WF=1091&_TY=_WFMENU', '1', '00000000', '001072', 72, 2, '1'),
    ('00000353', 'Send via Tuxedo', 'Send via Tuxedo (sample flow 1092)', '00000001', '/menu.wf?_WF=1092&_TY=_WFMENU', '1', '00000000', '001073', 73, 2, '1'),
    ('00000354', 'Send via core-banking socket', 'Send via core-banking socket (sample flow 1093)', '00000001', '/menu.wf?_WF=1093&_TY=_WFMENU', '1', '00000000', '001074', 74, 2, '1'),
    ('00000355', 'Send via bank-enterprise socket', 'Send via bank-enterprise socket (sample flow 1094)', '00000001', '/menu.wf?_WF=1094&_TY=_WFMENU', '1', '00000000', '001075', 75, 2, '1'),
    ('00000356', 'Send a binding password', 'Send a binding password (sample flow 1095)', '00000001', '/menu.wf?_WF=1095&_TY=_WFMENU', '1', '00000000', '001076', 76, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
