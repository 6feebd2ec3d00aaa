#!/bin/sh
# Starts the server stand-in in the background (building it first if needed) and prints its pid.
# Stop it with: kill $(cat stubs/server/target/server.pid)     Log: stubs/server/target/server.log
cd "$(dirname "$0")" || exit 1
if [ -f target/server.pid ] && kill -0 "$(cat target/server.pid)" 2>/dev/null; then
    echo "already running" >&2; cat target/server.pid; exit 0
fi
if [ ! -f target/classes/standin/StandIn.class ] || [ ! -d target/lib ] ||
   [ -n "$(find src pom.xml -newer target/classes/standin/StandIn.class)" ]; then
    mvn -q package || exit 1
fi
nohup java -cp "target/classes:target/lib/*" standin.StandIn . >> target/server.log 2>&1 &
pid=$!
while [ "$(cat target/server.pid 2>/dev/null)" != "$pid" ]; do
    kill -0 $pid 2>/dev/null || { tail -1 target/server.log; exit 1; }
    sleep 0.2
done
echo $pid
