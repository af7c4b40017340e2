RUNSCRIPT FROM 'classpath:resources/sql/sys.sql';
RUNSCRIPT FROM 'classpath:resources/sql/portal.sql';
RUNSCRIPT FROM 'classpath:resources/sql/flw.sql';
RUNSCRIPT FROM 'classpath:resources/sql/ficos.sql';
RUNSCRIPT FROM 'classpath:resources/sql/adp.sql';
RUNSCRIPT FROM 'classpath:resources/sql/vote.sql';
RUNSCRIPT FROM 'classpath:resources/sql/print.sql';
RUNSCRIPT FROM 'classpath:resources/sql/cif.sql';
