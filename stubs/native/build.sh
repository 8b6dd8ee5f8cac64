#!/usr/bin/env bash
# Builds the stand-in native libraries that com.drarilin.forcexlive loads (libx264jni.so, libnetsdk.so, libYuvFilter.so)
# for this machine into target/native/ (or the directory given as the first argument, relative to the project).
# Needs gcc and a JDK's JNI headers (JAVA_HOME, else the JDK of the javac on the PATH).
# Tests then need -Djava.library.path=target/native.
set -euo pipefail
cd "$(dirname "$0")/../.."
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
out=${1:-target/native}
mkdir -p "$out"
for lib in x264jni netsdk YuvFilter; do
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$lib.so" "stubs/native/$lib.c" -lpthread
done
