-- The calendar table: one row a day, CalendarModel's fields as columns. Its rows are the cal.sql
-- that SXWNLCalendar's main writes (README: Calendar database).
CREATE TABLE IF NOT EXISTS calendar (
  solar_year INT NOT NULL,
  solar_month INT NOT NULL,
  solar_day INT NOT NULL,
  week INT,
  shuxiang INT,
  nianhao VARCHAR(64),
  lunar_year_gz INT,
  lunar_month_gz INT,
  lunar_month_num INT,
  lunar_day_gz INT,
  lunar_day_num INT,
  solar_term INT,
  festival VARCHAR(255),
  huili VARCHAR(255),
  huangli_yi VARCHAR(255),
  huangli_ji VARCHAR(255),
  PRIMARY KEY (solar_year, solar_month, solar_day)
) DEFAULT CHARSET = utf8mb4;
