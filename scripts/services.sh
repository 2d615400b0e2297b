#!/usr/bin/env bash
# Starts what the application needs, installing it first when missing (Debian 12, as root, no systemd):
# MariaDB on 127.0.0.1:3306 with the database nbgwfx (user nbgwfx/nbgwfx) and the schema of
# nbgwfx/src/main/resources/db/*.sql, Redis on 127.0.0.1:6379, and the SuperMap iServer
# data-service stand-in (stubs module) on 127.0.0.1:8090, logging to stubs/target/stand-in.log.
# Safe to run again: whatever already answers is left as it is.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "${BASH_SOURCE[0]}")/.."

STAND_IN_PORT="${STUB_PORT:-8090}"
STAND_IN_LOG=stubs/target/stand-in.log
STAND_IN_PID=stubs/target/stand-in.pid

# wait_for "what" command...: retries the command for up to 60 s
wait_for() {
    local what="$1"; shift
    for _ in $(seq 60); do
        if "$@" >/dev/null 2>&1; then return 0; fi
        sleep 1
    done
    echo "services.sh: $what does not answer" >&2
    return 1
}
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

# 1. packages
missing=()
for pkg in mariadb-server redis-server; do
    dpkg -s "$pkg" >/dev/null 2>&1 || missing+=("$pkg")
done
command -v java >/dev/null || missing+=(openjdk-17-jdk-headless)
command -v mvn >/dev/null || missing+=(maven)
if [ "${#missing[@]}" -gt 0 ]; then
    echo "services.sh: installing ${missing[*]}"
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${missing[@]}"
fi

# 2. MariaDB
if ! mysqladmin --silent ping >/dev/null 2>&1; then
    echo "services.sh: starting MariaDB"
    install -d -o mysql -g mysql /run/mysqld
    setsid nohup mysqld_safe >/dev/null 2>&1 </dev/null &
fi
wait_for MariaDB mysqladmin --silent ping

# 3. Redis
if [ "$(redis-cli -h 127.0.0.1 ping 2>/dev/null)" != PONG ]; then
    echo "services.sh: starting Redis"
    install -d -o redis -g redis /run/redis
    runuser -u redis -- redis-server /etc/redis/redis.conf --daemonize yes
fi
wait_for Redis sh -c '[ "$(redis-cli -h 127.0.0.1 ping)" = PONG ]'

# 4. database, user, schema
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS nbgwfx CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'nbgwfx'@'127.0.0.1' IDENTIFIED BY 'nbgwfx';
CREATE USER IF NOT EXISTS 'nbgwfx'@'localhost' IDENTIFIED BY 'nbgwfx';
GRANT ALL PRIVILEGES ON nbgwfx.* TO 'nbgwfx'@'127.0.0.1';
GRANT ALL PRIVILEGES ON nbgwfx.* TO 'nbgwfx'@'localhost';
SQL
shopt -s nullglob
for sql in nbgwfx/src/main/resources/db/*.sql; do
    echo "services.sh: loading $sql"
    mysql -uroot --default-character-set=utf8mb4 nbgwfx <"$sql"
done

# 5. GIS data-service stand-in
if port_open "$STAND_IN_PORT"; then
    echo "services.sh: something already listens on $STAND_IN_PORT, stand-in not started"
    exit 0
fi
class=stubs/target/classes/com/valdanix/stubs/iserver/DataServiceStandIn.class
if [ ! -f "$class" ] || [ ! -f stubs/target/classpath.txt ] || [ -n "$(find stubs/src stubs/pom.xml -newer "$class")" ]; then
    echo "services.sh: building stubs"
    mvn -q -B -pl stubs -am install -DskipTests
fi
echo "services.sh: starting the GIS stand-in, log $STAND_IN_LOG"
setsid nohup java -cp "stubs/target/classes:$(cat stubs/target/classpath.txt)" \
    com.valdanix.stubs.iserver.DataServiceStandIn >>"$STAND_IN_LOG" 2>&1 </dev/null &
echo $! >"$STAND_IN_PID"
wait_for "the GIS stand-in (see $STAND_IN_LOG)" port_open "$STAND_IN_PORT"
echo "services.sh: MariaDB, Redis and the GIS stand-in are up"
