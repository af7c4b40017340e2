-- Data source resources/vhfs.cfg.xml (the electronic-file archive; H2 in Oracle mode stands in for it).
-- H2 runs this script (INIT=RUNSCRIPT) on every new connection: only what is missing is created.

-- ELEFILEID from KeyGen "ElefileHead" + "_" + document type; DATA = the file bytes
CREATE TABLE IF NOT EXISTS ELEFILES (ELEFILEID VARCHAR(60) NOT NULL, SEQNO INTEGER NOT NULL, MEMO VARCHAR(400), UPLOADDATE DATE,
  FILENAME VARCHAR(400), TELLERCODE VARCHAR(20), DATA BLOB, FILESIZE INTEGER, PRIMARY KEY (ELEFILEID, SEQNO));

-- ExecSql.saveFileToDB inserts Oracle's empty_blob() (the dialect is Oracle's) before writing the bytes
CREATE ALIAS IF NOT EXISTS EMPTY_BLOB AS $$ byte[] emptyBlob() { return new byte[0]; } $$;
