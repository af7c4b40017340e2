RUNSCRIPT FROM 'classpath:resources/sql/sys.sql';
RUNSCRIPT FROM 'classpath:resources/sql/portal.sql';
RUNSCRIPT FROM 'classpath:resources/sql/flw.sql';
RUNSCRIPT FROM 'classpath:resources/sql/ficos.sql';
RUNSCRIPT FROM 'classpath:resources/sql/adp.sql';
RUNSCRIPT FROM 'classpath:resources/sql/vote.sql';
RUNSCRIPT FROM 'classpath:resources/sql/print.sql';
RUNSCRIPT FROM 'classpath:resources/sql/cif.sql';
RUNSCRIPT FROM 'classpath:resources/sql/grid.sql';
RUNSCRIPT FROM 'classpath:resources/sql/page.sql';
RUNSCRIPT FROM 'classpath:resources/sql/upload.sql';
-- the admin's org (00000001) and role (00000001) are granted every seeded menu function (ids below 00001000;
-- the screens hand out ids from 00001001)
INSERT INTO PORTAL_ORGROLEFUNC (FUNCID, ORGID, ROLEID) SELECT F.FUNCID, '00000001', '00000001' FROM PORTAL_FUNC F
  WHERE F.FUNCID < '00001000' AND NOT EXISTS (SELECT 1 FROM PORTAL_ORGROLEFUNC T WHERE T.FUNCID = F.FUNCID
    AND T.ORGID = '00000001' AND T.ROLEID = '00000001');
INSERT INTO PORTAL_ORGFUNC (ORGID, FUNCID) SELECT '00000001', F.FUNCID FROM PORTAL_FUNC F
  WHERE F.FUNCID < '00001000' AND NOT EXISTS (SELECT 1 FROM PORTAL_ORGFUNC T WHERE T.ORGID = '00000001' AND T.FUNCID = F.FUNCID);
