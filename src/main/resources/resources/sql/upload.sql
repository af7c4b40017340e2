-- File uploads and electronic files (run by workflow.sql): the menu items of the generic upload and of
-- the electronic-file screen, granted to the admin's org + role and offered to the org.
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000300', 'File upload', 'File upload (module ec_apply_form)', '00000001', '/HttpUpload.do?task=open_upload&module=ec_apply_form', '1', '00000000', '001060', 60, 2, '1'),
    ('00000301', 'Electronic files', 'Electronic files', '00000001', '/muupload/EleFileList.jsp', '1', '00000000', '001061', 61, 2, '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
INSERT INTO PORTAL_ORGROLEFUNC (FUNCID, ORGID, ROLEID)
  SELECT * FROM (VALUES ('00000300', '00000001', '00000001'), ('00000301', '00000001', '00000001')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLEFUNC T WHERE T.FUNCID = V.C1 AND T.ORGID = V.C2 AND T.ROLEID = V.C3);
INSERT INTO PORTAL_ORGFUNC (ORGID, FUNCID)
  SELECT * FROM (VALUES ('00000001', '00000300'), ('00000001', '00000301')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_ORGFUNC T WHERE T.ORGID = V.C1 AND T.FUNCID = V.C2);
