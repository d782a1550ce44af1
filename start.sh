#!/usr/bin/env bash
# Starts the app in Robolectric with its hosts on loopback: the GraphQL backend stand-in over a data
# file and a mosquitto broker, then the driver (src/test/java/com/ixrato/kalliope/driver/StartApp.kt),
# which reads commands from the terminal. Stops both hosts on exit.
# usage: ./start.sh [DATA.json] [key=value ...]   (launcher intent extras, e.g. cid=2 aid=1, deeplink=URL)
set -e
export PATH="$PATH:/usr/sbin"  # mosquitto lives in /usr/sbin
data=stubs/backend/example-data.json
[[ $1 == *.json ]] && { data=$(realpath "$1"); shift; }
cd "$(dirname "$0")"

mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt
cp=target/test-classes:target/classes:$(tr ':' '\n' < target/test-cp.txt | grep -v '\.aar$' | paste -sd:)

listening() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
free_port() { local p; while p=$((20000 + RANDOM % 40000)); listening $p; do :; done; echo $p; }
wait_port() { for _ in $(seq 100); do listening $1 && return; sleep 0.1; done; echo "nothing on port $1" >&2; exit 1; }

gp=$(free_port)
java -cp "$cp" backend.GraphQLBackend "$data" $gp & backend=$!
trap 'kill $backend $broker 2>/dev/null' EXIT
mp=$(free_port)
printf 'listener %s 127.0.0.1\nallow_anonymous true\n' $mp > target/mosquitto.conf
mosquitto -c target/mosquitto.conf > target/mosquitto.log 2>&1 & broker=$!
wait_port $gp; wait_port $mp

java -Drobolectric.usePreinstrumentedJars=false -Dkalliope.graphql.url=http://127.0.0.1:$gp/v1/graphql \
  -Dkalliope.mqtt.uri=tcp://127.0.0.1:$mp -Dkalliope.extras="$*" \
  -cp "$cp" org.junit.runner.JUnitCore com.ixrato.kalliope.driver.StartApp
