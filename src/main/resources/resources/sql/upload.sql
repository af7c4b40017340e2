-- File uploads and electronic files (run by workflow.sql): the menu items of the generic upload and of
-- the electronic-file screen, granted to the admin's org + role and offered to the org.
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000300', 'File upload', 'File upload (module ec_apply_form)', '00000001', '/HttpUpload.do?task=open_upload&module=ec_apply_form', '1', '00000000', '001060', 60, 2, '1'),
    ('00000301', 'Electronic files', 'Electronic files', '00000001', '/muupload/EleFileList.jsp', '1', '00000000', '001061', 61, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);

-- flow 1080 with an attachment (C1): the contract's scan is filed at step 2 (AUTH 2: added, replaced, deleted
-- there; documentctrl 152: the step can't be submitted without it) and read at the reviewer's step 3 (AUTH 1)
INSERT INTO FLW_DEFINE (FLOWID, FLOWNAME, CURRVERS, NEWVERS, UPGRDATE, FLOWSORT, ADMINDEP, INTCLASS, CREATEDATE, CREATETIME,
  UPDATEDATE, UPDATETIME, CREATEUSR, UPDATEUSR, FLOWSTATE, FLOWMEMO)
  SELECT * FROM (VALUES
    (1080, 'Contract filing', 1080, 1080, '2024-01-01', 80, '000', '', '2024-01-01', '00:00:00', '2024-01-01', '00:00:00', 'admin', 'admin', 121, 'Contract with its scan attached -> reviewer''s check')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_DEFINE T WHERE T.FLOWID = V.C1);
INSERT INTO FLW_VERSION (VERSIONID, FLOWID, FLOWTYPE, FLOWFILE) SELECT * FROM (VALUES (1080, 1080, 172, '<?xml version="1.0" encoding="GBK"?>
<workflow variable="0">
  <affixes>
    <affix affixid="1" affixnode="2"><documentname>Contract scan</documentname><documentvariable>contractno</documentvariable><documentctrl>152</documentctrl></affix>
  </affixes>
  <elements>
    <element elementid="1" type="14" name="Start"><nextstepid>2</nextstepid></element>
    <element elementid="2" type="1" name="File the contract">
      <taskmode>7</taskmode><taskposition>36</taskposition><taskpolicy>45</taskpolicy><taskindex>2</taskindex>
      <urlinfolist><urlinfo><localname>Contract</localname><englishname>Contract</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/contract/Request.jsp</pageurl></urlinfo></urlinfolist>
      <affixes><affix id="1">2</affix></affixes>
      <nextstepid>3</nextstepid>
    </element>
    <element elementid="3" type="1" name="Check the filing">
      <taskmode>7</taskmode><taskposition>39</taskposition><taskpolicy>45</taskpolicy><taskindex>(000201)</taskindex>
      <urlinfolist><urlinfo><localname>Contract</localname><englishname>Contract</englishname><pagecheck>0</pagecheck><pagetype>0</pagetype><pageurl>/demo/contract/Request.jsp</pageurl></urlinfo></urlinfolist>
      <affixes><affix id="1">1</affix></affixes>
      <nextstepid>4</nextstepid>
    </element>
    <element elementid="4" type="7" name="End"></element>
  </elements>
</workflow>')) V
  WHERE NOT EXISTS (SELECT 1 FROM FLW_VERSION T WHERE T.VERSIONID = V.C1);
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000302', 'Contract filing', 'Start a contract filing with its scan attached (flow 1080)', '00000001', '/menu.wf?_WF=1080&_TY=_WFMENU', '1', '00000000', '001062', 62, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
