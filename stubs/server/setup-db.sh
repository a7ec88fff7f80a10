#!/usr/bin/env bash
# Installs what the build and the replacement server need (Debian's aapt, framework-res and
# MariaDB), sets MariaDB to fold table names to lower case, starts it and makes the server's user.
set -e
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v mariadbd >/dev/null || command -v mysqld >/dev/null || need="$need mariadb-server"
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi
conf=/etc/mysql/mariadb.conf.d/60-lanmevan.cnf
if [ ! -f "$conf" ]; then
  printf '[mysqld]\nlower_case_table_names=1\n' > "$conf"
  service mariadb stop >/dev/null 2>&1 || true
fi
service mariadb status >/dev/null 2>&1 || service mariadb start >/dev/null
mysql -e "CREATE USER IF NOT EXISTS 'school'@'localhost' IDENTIFIED BY 'school'; CREATE USER IF NOT EXISTS 'school'@'127.0.0.1' IDENTIFIED BY 'school'; GRANT ALL PRIVILEGES ON *.* TO 'school'@'localhost'; GRANT ALL PRIVILEGES ON *.* TO 'school'@'127.0.0.1'; FLUSH PRIVILEGES;"
