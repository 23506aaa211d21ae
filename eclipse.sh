#!/bin/bash
# Starts an Eclipse IDE workbench with both plug-ins installed, from the bundles in the p2
# repository that the build wrote (site/target/repository).
# Usage: ./eclipse.sh WORKSPACE [JVM options, e.g. -DNOTIFIER_TEST_MODE=true]
set -e
here=$(cd "$(dirname "$0")" && pwd)
plugins=$here/site/target/repository/plugins
workspace=${1:?usage: $0 WORKSPACE [JVM options]}
shift
if [ ! -d "$plugins" ]; then
	echo "No build found: run the build first (see README.md)" >&2
	exit 1
fi
bundles=
for jar in "$plugins"/*.jar; do
	id=$(basename "$jar")
	id=${id%%_*}
	case $id in
		org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) start=@2:start ;;
		org.eclipse.core.runtime) start=@start ;;
		*) start= ;;
	esac
	bundles="$bundles,reference:file:$jar$start"
done
configuration=$here/site/target/configuration
mkdir -p "$configuration"
cat > "$configuration/config.ini" <<END
osgi.framework=file:$(ls "$plugins"/org.eclipse.osgi_*.jar)
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
osgi.clean=true
END
exec java "$@" -jar "$(ls "$plugins"/org.eclipse.equinox.launcher_*.jar)" \
	-configuration "$configuration" -data "$workspace" -consoleLog -nosplash
