#!/usr/bin/env bash
# Builds the project and runs its tests, on a clean checkout. The calendar tests need MariaDB and
# the calendar table: this installs MariaDB (Debian's mariadb-server) when it is missing, starts
# it, creates the database and user, loads the schema and, when cal.sql is missing or older than
# the calendar scripts, writes it with SXWNLCalendar's main (a few minutes) and loads it.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS siri DEFAULT CHARSET utf8mb4;
  CREATE USER IF NOT EXISTS 'siri'@'localhost' IDENTIFIED BY 'siri';
  GRANT ALL ON siri.* TO 'siri'@'localhost';"
mariadb siri < src/main/resources/meldetia/siri/calendar/calendar.schema.sql
mvn -B -q compile
if [ ! -s cal.sql ] || [ -n "$(find src/main/resources -name '*.js' -newer cal.sql)" ]; then
  mvn -B -q exec:java -Dexec.mainClass=com.jalvetra.ais.gservice.calendar.calculate.SXWNLCalendar >/dev/null
  mariadb siri -e "TRUNCATE calendar"
fi
if [ "$(mariadb -N siri -e 'SELECT COUNT(*) FROM calendar')" = 0 ]; then
  mariadb --default-character-set=utf8mb4 siri < cal.sql
fi
mvn -B test
