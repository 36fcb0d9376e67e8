CREATE TABLE IF NOT EXISTS OLQA_PERSON (NM_ID NUMBER(10) PRIMARY KEY, ST_NAME VARCHAR2(100), ST_SEX VARCHAR2(10));
DELETE FROM OLQA_PERSON;
INSERT INTO OLQA_PERSON VALUES (1, 'Zhang San', 'M');
CREATE TABLE IF NOT EXISTS OLQA_WEATHER (ST_OUTLOOK VARCHAR2(20), ST_TEMPERATURE VARCHAR2(20), ST_HUMIDITY VARCHAR2(20), ST_WIND VARCHAR2(20), ST_PLAY VARCHAR2(20));
DELETE FROM OLQA_WEATHER;
INSERT INTO OLQA_WEATHER VALUES ('sunny', 'hot', 'high', 'weak', 'no'), ('sunny', 'hot', 'high', 'strong', 'no'),
  ('overcast', 'hot', 'high', 'weak', 'yes'), ('rain', 'mild', 'high', 'weak', 'yes'), ('rain', 'cool', 'normal', 'weak', 'yes'),
  ('rain', 'cool', 'normal', 'strong', 'no'), ('overcast', 'cool', 'normal', 'strong', 'yes'), ('sunny', 'mild', 'high', 'weak', 'no'),
  ('sunny', 'cool', 'normal', 'weak', 'yes'), ('rain', 'mild', 'normal', 'weak', 'yes'), ('sunny', 'mild', 'normal', 'strong', 'yes'),
  ('overcast', 'mild', 'high', 'strong', 'yes'), ('overcast', 'hot', 'normal', 'weak', 'yes'), ('rain', 'mild', 'high', 'strong', 'no');
DELETE FROM ONEKEY_DATAACCESS;
INSERT INTO ONEKEY_DATAACCESS (ST_FUNID, ST_FUNNAME, ST_ACCESSNUM, ST_DATACOUNT, ST_MODIFYTIME, ST_DATASOURCE, ST_DELETEFLAG) VALUES
  ('person', '人员', '100', '1000', '2024-01-01 08:00:00', 'wad', '0'), ('person', '人员', '130', '1200', '2024-01-05 08:00:00', 'wad', '0'),
  ('weather', '天气', '7', '14', '2024-01-03 08:00:00', 'wad', '0');
CREATE TABLE IF NOT EXISTS PMT_WORKLOG (NM_SN NUMBER(10), NM_USER_SN NUMBER(10), NM_APPROVER_SN NUMBER(10), ST_USER_ID VARCHAR2(50),
  ST_FULL_NAME VARCHAR2(100), ST_EMAIL VARCHAR2(100), ST_WEEK_START VARCHAR2(10), ST_PROJECT_NAME VARCHAR2(100), ST_TASK_NAME VARCHAR2(100),
  ST_TASK_TYPE VARCHAR2(50), ST_WORK_DESC VARCHAR2(500), NM_NEED_COST NUMBER(5,1), NM_WEEK_COST NUMBER(5,1), NM_OVERTIME NUMBER(5,1), ST_STATE VARCHAR2(20));
DELETE FROM PMT_WORKLOG;
INSERT INTO PMT_WORKLOG VALUES (1, 1, 2, 'zhangsan', 'Zhang San', 'zhangsan@localhost', '2024/01/01', 'OLQA', 'report', 'develop', 'charts', 5, 3, 0, 'error'),
  (2, 1, 2, 'zhangsan', 'Zhang San', 'zhangsan@localhost', '2024/01/08', 'OLQA', 'report', 'develop', 'tables', 5, 5, 2, 'unapproved');
DELETE FROM SSM_USER;
INSERT INTO SSM_USER (NM_SN, ST_FULL_NAME, ST_EMAIL, ST_DISABLE) VALUES (1, 'Zhang San', 'zhangsan@localhost', '0'), (2, 'Li Si', 'lisi@localhost', '0'), (3, 'Wang Wu', '', '0');
DELETE FROM SSM_USER_GROUP;
INSERT INTO SSM_USER_GROUP (NM_USER_SN) VALUES (1), (2), (3);
DELETE FROM PMT_INPUT_NOTICE;
INSERT INTO PMT_INPUT_NOTICE (NM_USER_SN, ST_DEPT_ID, ST_QUICK_LOGIN, NM_NOTICE_COUNT) VALUES (1, '0000000001001', '', 2), (2, '0000000009001', 'key-lisi', 0), (3, '0000000001002', '', 0);
DELETE FROM SSM_USERCODE WHERE ST_TCODE = 'ZCFW';
