#!/usr/bin/env bash
# Prepares what the app's pom can't fetch itself: Debian's aapt and framework resources, the .aar
# libraries (aars.xml) and React Native 0.59.10's .aar from its npm package. Each .aar is unpacked
# under libs/target/aar/<last group part>-<artifactId>/ (aapt reads its res/ there) and its classes.jar is installed
# into the local Maven repository as a jar under the same coordinates.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
[ -f target/prepared ] && exit 0
mvn -q -f aars.xml dependency:copy-dependencies -DoutputDirectory=target/dl -Dmdep.useRepositoryLayout=true
rn=target/dl/com/facebook/react/react-native/0.59.10
if [ ! -f $rn/react-native-0.59.10.aar ]; then
    mkdir -p $rn target/npm
    [ -f target/npm/react-native-0.59.10.tgz ] || (cd target/npm && npm pack -q react-native@0.59.10 >/dev/null)
    tar -xzf target/npm/react-native-0.59.10.tgz -C target/npm package/android/${rn#target/dl/}/react-native-0.59.10.aar
    mv target/npm/package/android/${rn#target/dl/}/react-native-0.59.10.aar $rn/
fi
executions=""
for aar in $(cd target/dl && find . -name '*.aar' | sort); do
    dir=$(dirname "${aar#./}"); version=${dir##*/}; dir=${dir%/*}; artifact=${dir##*/}; group=${dir%/*}
    id=${group##*/}-$artifact
    rm -rf target/aar/$id && mkdir -p target/aar/$id
    unzip -q target/dl/$aar -d target/aar/$id
    executions+="<execution><id>$id</id><phase>validate</phase><goals><goal>install-file</goal></goals><configuration>
        <file>aar/$id/classes.jar</file><groupId>${group//\//.}</groupId><artifactId>$artifact</artifactId>
        <version>$version</version><packaging>jar</packaging><generatePom>true</generatePom></configuration></execution>"
done
cat > target/install.xml <<EOF
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
    <groupId>cn.gov.milevex.zwzx</groupId><artifactId>install-aars</artifactId><version>1</version><packaging>pom</packaging>
    <build><plugins><plugin><artifactId>maven-install-plugin</artifactId><version>2.5.2</version>
        <executions>$executions</executions></plugin></plugins></build></project>
EOF
mvn -q -f target/install.xml validate
touch target/prepared
