-- Tables and sequences the program's own SQL names, for the H2 stand-in of its Oracle database
-- (MODE=Oracle). The connection URL runs this script at every connect, so each statement may
-- run again: IF NOT EXISTS everywhere. The tables live in the schema named after the user (WAD),
-- as an Oracle user's tables do.
CREATE SCHEMA IF NOT EXISTS WAD;
SET SCHEMA WAD;
