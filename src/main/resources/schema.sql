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

-- olqa.custom (#3): custom report/search topics, dashboards and catalogs, one row each
-- (olqa.custom.bo.GeneralInfo), and their configuration items (olqa.custom.bo.CommonCustomItem),
-- as olqa.custom.dao.CustomDAO reads and writes them
CREATE TABLE IF NOT EXISTS OLQA_CUSTOM_TOPIC (
  ST_ID VARCHAR2(100) PRIMARY KEY,
  ST_CREATOR VARCHAR2(100),
  ST_DISPLAY_NAME VARCHAR2(200),
  ST_DESCRIPTION VARCHAR2(1000),
  ST_ACCESSID VARCHAR2(200),
  ST_FUN_NAME VARCHAR2(100),
  ST_TOPIC_TYPE VARCHAR2(50),
  ST_PUBLISHED VARCHAR2(1),
  ST_MODIFIED_TIME VARCHAR2(20),
  ST_ICON VARCHAR2(200)
);
CREATE TABLE IF NOT EXISTS OLQA_CUSTOM_ITEM (
  ST_CUSTOM_ID VARCHAR2(100) NOT NULL,
  ST_CONFIG_TYPE VARCHAR2(100),
  ST_FIELD VARCHAR2(200),
  ST_VALUE VARCHAR2(4000),
  ST_ORDER VARCHAR2(20),
  ST_REMARK1 VARCHAR2(200),
  ST_REMARK2 VARCHAR2(200)
);
