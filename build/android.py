#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources): unpacks the AARs that
maven-dependency-plugin copied to target/aar/<scope>/, compiles src/main/res with
Debian's aapt into target/aapt/resources.ap_ and R classes (the app's, the
framework's and each library's), and writes Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
APP, FRAMEWORK = "com.e.cspfond", "beta.framework.android"
GEN, OUT = T + "/generated-sources/r", T + "/aapt"
res_dirs, libs = [], {}

for aar in sorted(glob.glob(T + "/aar/*/*.aar")):
    dest = T + ("/test-classes" if "/test/" in aar else "/classes")
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == "classes.jar" or re.match(r"libs/.*\.jar$", n)]:
            zipfile.ZipFile(z.open(jar)).extractall(dest)
        if "/test/" in aar:
            continue
        d = T + "/aar-res/" + os.path.basename(aar)[:-4]
        shutil.rmtree(d, ignore_errors=True)
        z.extractall(d, [n for n in names if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
        if any(n.startswith("res/") and not n.endswith("/") for n in names):
            res_dirs.append(d + "/res")
        package = re.search(r'package="([^"]+)"', open(d + "/AndroidManifest.xml").read()).group(1)
        libs.setdefault(package, set()).update(
            tuple(line.split()[1:3]) for line in (open(d + "/R.txt") if "R.txt" in names else []) if line.strip())

shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(OUT, exist_ok=True)
os.makedirs(GEN)
cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
       "-M", "src/main/AndroidManifest.xml",
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", "src/main/res"]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd + ["-m", "-J", GEN, "--output-text-symbols", OUT, "-F", OUT + "/resources.ap_"], check=True)

# Each library's R holds the names of its own R.txt with the values aapt gave the app.
values = {}
for line in open(OUT + "/R.txt"):
    kind, rtype, name, value = line.strip().split(" ", 3)
    values.setdefault(rtype, {})[name] = (kind, value)


def write_r(package, names):
    body = []
    for rtype in sorted(values):
        fields = ["        public static %s %s = %s;" % (values[rtype][n][0], n, values[rtype][n][1])
                  for n in sorted(values[rtype]) if names is None or (rtype, n) in names]
        if fields:
            body.append("    public static final class %s {\n%s\n    }" % (rtype, "\n".join(fields)))
    path = GEN + "/" + package.replace(".", "/") + "/R.java"
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))


write_r(FRAMEWORK, None)
for package, names in libs.items():
    if package != APP:
        write_r(package, names)

config = T + "/test-classes/com/android/tools/test_config.properties"
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_merged_manifest=%s/src/main/AndroidManifest.xml\n" % os.getcwd()
            + "android_resource_apk=%s/%s/resources.ap_\n" % (os.getcwd(), OUT)
            + "android_custom_package=%s\n" % APP)
