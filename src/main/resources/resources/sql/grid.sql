-- Area "grid" of resources/workflow.cfg.xml: the menu of the grid screen (/grid/fxrate.jsp), which reads
-- its rows from /getjson, its currency list from /AsyData_combobox, saves rows with /setjson, fetches print
-- data from /grid_print and exports to Excel with /ExportExcel.wf. Runs at every new connection: only what
-- is missing is inserted. Granted to the admin's org + role and offered to the org.
INSERT INTO PORTAL_FUNC (FUNCID, FUNCNAME, FUNCDESC, PARENTFUNCID, URL, ISLEAF, SYSTYPE, LEVELID, LEVELSORT, P_LEVEL, STATUS)
  SELECT * FROM (VALUES
    ('00000550', 'Grids', 'Grids', '$$$$$$$$', NULL, '0', '00000000', '006', 6, 1, '1'),
    ('00000551', 'Exchange rates', 'Exchange rate grid (PUBFXRATE)', '00000550', '/grid/fxrate.jsp', '1', '00000000', '006001', 1, 2,
      '1')) V
  WHERE NOT EXISTS (SELECT 1 FROM PORTAL_FUNC T WHERE T.FUNCID = V.C1);
