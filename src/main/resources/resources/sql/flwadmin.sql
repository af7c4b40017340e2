-- Area "flwadmin" of resources/workflow.cfg.xml: the workflow administration screens (flow definitions,
-- instances, instance steps, history tasks, control trace). No seed rows: the engine writes them.
-- The history-task list (Flw_historytaskBO.getMyFlwHistory) reads the INSTANCEID of a union over FLW_INSTANCE
-- as a Long, like the task tables carry it (BIGINT); until flw.sql declares FLW_INSTANCE.INSTANCEID BIGINT,
-- the column is widened here (run again on a BIGINT column, it changes nothing).
ALTER TABLE FLW_INSTANCE ALTER COLUMN INSTANCEID SET DATA TYPE BIGINT;
