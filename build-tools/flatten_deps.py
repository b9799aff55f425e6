#!/usr/bin/env python3
"""Flatten the transitive dependency graph of Android (AAR/JAR) artifacts the way
Gradle would (highest version wins, compile+runtime scopes), reading POMs from
~/.m2 and fetching missing POMs with Maven itself (one `mvn dependency:resolve`
per BFS layer).  Prints <dependency> elements in the form android-libs/pom.xml uses
(AARs: type aar, scope provided, exclusions *:*; jars: compile scope) to paste into it.

usage: flatten_deps.py g:a:v [g:a:v ...]   (com.android.support:* are dropped:
       they are the pre-AndroidX libs that Jetifier maps to androidx)
"""
import os, re, subprocess, sys, tempfile, functools
import xml.etree.ElementTree as ET

M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not missing:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in missing)
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(
            "<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
            "<groupId>x</groupId><artifactId>x</artifactId><version>1</version>"
            f"<dependencies>{deps}</dependencies></project>")
        subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def txt(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

MISSING = set()
def read(g, a, v):
    if not os.path.exists(pom_path(g, a, v)):
        MISSING.add(f"{g}:{a}:{v}")
        return "missing", []
    root = ET.parse(pom_path(g, a, v)).getroot()
    packaging = txt(root, "packaging") or "jar"
    props = {"project.version": v, "pom.version": v, "project.groupId": g}
    pe = root.find(NS + "properties")
    if pe is not None:
        for p in pe:
            props[p.tag.replace(NS, "")] = (p.text or "").strip()
    def sub(s):
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    out = []
    ds = root.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        scope = txt(d, "scope") or "compile"
        if scope not in ("compile", "runtime") or (txt(d, "optional") == "true"):
            continue
        dg, da, dv = sub(txt(d, "groupId")), sub(txt(d, "artifactId")), sub(txt(d, "version"))
        if dv is None or "${" in dv:
            print(f"no version: {g}:{a}:{v} -> {dg}:{da}", file=sys.stderr); continue
        dv = dv.strip("[]()").split(",")[0]
        out.append((dg, da, dv, scope))
    return packaging, out

def vkey(v):
    parts = re.split(r"[.\-]", v)
    key = []
    for p in parts:
        if p.isdigit():
            key.append((1, int(p), ""))
        else:  # alpha/beta/rc sort below release
            key.append((0, 0, p))
    key.append((0.5, 0, ""))
    return key

def main(roots):
    chosen = {}     # (g,a) -> v
    layer = [tuple(r.split(":")) for r in roots]
    seen = set()
    while layer:
        fetch(layer)
        nxt = []
        for g, a, v in layer:
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            if g == "com.android.support":
                continue
            cur = chosen.get((g, a))
            if cur is None or vkey(v) > vkey(cur):
                chosen[(g, a)] = v
            for dg, da, dv, _ in read(g, a, v)[1]:
                nxt.append((dg, da, dv))
        layer = nxt
    # second pass: only the graph reachable through chosen versions matters, recompute
    final = {}
    todo = [tuple(r.split(":")) for r in roots]
    while todo:
        g, a, _ = todo.pop()
        if g == "com.android.support" or (g, a) in final:
            continue
        v = chosen[(g, a)]
        final[(g, a)] = v
        for dg, da, dv, _ in read(g, a, v)[1]:
            todo.append((dg, da, dv))
    ex = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    for (g, a), v in sorted(final.items()):
        if read(g, a, v)[0] == "aar":   # AAR: unpacked by this module, not passed on
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type><scope>provided</scope>{ex}</dependency>")
    for (g, a), v in sorted(final.items()):
        if read(g, a, v)[0] not in ("aar", "missing"):   # plain jar: compile scope, reaches the app's class path
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>")

if __name__ == "__main__":
    main(sys.argv[1:])
    for m in sorted(MISSING): print("not served: " + m, file=sys.stderr)
