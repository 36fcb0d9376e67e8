-- Tables and sequences the program's own SQL names, for the H2 stand-in of its Oracle database
-- (MODE=Oracle). The connection URL runs this script at every connect, so each statement may
-- run again: IF NOT EXISTS everywhere. The tables live in the schema named after the user (WAD),
-- as an Oracle user's tables do.
CREATE SCHEMA IF NOT EXISTS WAD;
SET SCHEMA WAD;

-- wad2.dic (#6): the formal code dictionary, a tree under the root row '-1', and the bindings of
-- outer dictionary entries to formal codes
CREATE TABLE IF NOT EXISTS OLQA_CODE_INFO (
  ST_CODE VARCHAR(100) PRIMARY KEY,
  ST_NAME VARCHAR(200),
  ST_PARENT VARCHAR(100),
  ST_ORDER VARCHAR(20),
  ST_REMARK1 VARCHAR(200),
  ST_REMARK2 VARCHAR(200),
  ST_FULL_CODEPATH VARCHAR(1000),
  ST_FULL_NAMEPATH VARCHAR(2000)
);
MERGE INTO OLQA_CODE_INFO (ST_CODE, ST_NAME, ST_FULL_CODEPATH, ST_FULL_NAMEPATH) KEY (ST_CODE)
  VALUES ('-1', '标准字典', '-1', '标准字典');
CREATE TABLE IF NOT EXISTS OLQA_CODE_BIND (
  ST_OUTERDIC_ID VARCHAR(100),
  ST_DIC_TABLE VARCHAR(100),
  ST_MOUNTPOINT VARCHAR(100),
  ST_FORMAL_CODE VARCHAR(100),
  ST_DIC_TABLE_DES VARCHAR(200),
  UNIQUE (ST_MOUNTPOINT, ST_OUTERDIC_ID)
);
