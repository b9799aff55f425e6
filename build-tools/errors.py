#!/usr/bin/env python3
"""Compile errors per file, and the set of the first commit's files that compile together.

  python3 build-tools/errors.py            compiles every file of src/main/java (kotlinc, then javac if
                                           kotlinc passes) and writes app/target/errors/<file>.txt a file
                                           with errors, plus app/target/errors/summary.txt
  python3 build-tools/errors.py --converge [--from LIST]
                                           starts from every file (or from the files LIST names), drops
                                           the files with errors and compiles again until the rest
                                           compiles; writes the result to build-tools/sources.txt
Run it from the project's root, after `mvn -q install -pl android-libs,android-test-libs -am` once.
APP_TARGET=/some/dir gives it a build folder of its own, so that several can run at once.
"""
import os, re, shutil, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
TARGET = os.environ.get("APP_TARGET", os.path.join(ROOT, "app", "target"))   # a build folder of one's own
SEL = os.path.join(TARGET, "selected-src") + "/"
OUT = os.path.join(TARGET, "errors")
KT = re.compile(r"^\[ERROR\] (/\S+?\.kt): \((\d+), (\d+)\) (.*)$")
JAVA = re.compile(r"^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$")
PIECE = re.compile(r"\.\d+\.kt$")   # X.2.kt ... : pieces of class X, merged into X.kt before they come in


def compile_files(files, listfile):
    with open(listfile, "w") as f:
        f.write("\n".join(sorted(files)) + "\n")
    shutil.rmtree(os.path.join(TARGET, "classes"), ignore_errors=True)   # no class of an earlier run may stand in
    env = dict(os.environ, MAVEN_OPTS=os.environ.get("ERRORS_MAVEN_OPTS", "-Xmx8g -Xss8m"))
    extra = ["-Dres.dir=" + os.environ["RES_DIR"]] if os.environ.get("RES_DIR") else []   # resources from elsewhere
    p = subprocess.run(["mvn", "-B", "compile", "-pl", "app", "-Dsources.list=" + listfile, "-Dapp.target=" + TARGET] + extra,
                       cwd=ROOT, capture_output=True, text=True, env=env)
    errors = collections.defaultdict(list)
    for line in p.stdout.splitlines():
        m = KT.match(line) or JAVA.match(line)
        if m and m.group(1).startswith(SEL):
            errors[m.group(1)[len(SEL):]].append(f"{m.group(2)}:{m.group(3)} {m.group(4)}")
    ok = "BUILD SUCCESS" in p.stdout
    if not ok and not errors:
        tail = "\n".join(p.stdout.splitlines()[-40:])
        sys.exit("build failed with no file errors:\n" + tail)
    return ok, errors


def all_files():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            out.append(os.path.relpath(os.path.join(d, f), SRC))
    return out


def main(argv):
    os.makedirs(OUT, exist_ok=True)
    listfile = os.path.join(OUT, "list.txt")
    if "--converge" in argv:
        if "--from" in argv:
            files = {l.strip() for l in open(argv[argv.index("--from") + 1]) if l.strip() and not l.startswith("#")}
        else:
            files = {f for f in all_files() if not PIECE.search(f)}
        rnd = 0
        open(os.path.join(OUT, "dropped.txt"), "w").close()
        while True:
            rnd += 1
            ok, errors = compile_files(files, listfile)
            print(f"round {rnd}: {len(files)} files, {len(errors)} with errors", flush=True)
            with open(os.path.join(OUT, "dropped.txt"), "a") as d:   # why each file left, round by round
                for path in sorted(errors):
                    d.write(f"{rnd}\t{path}\t{errors[path][0]}\n")
            if ok:
                break
            files -= set(errors)
        with open(os.path.join(ROOT, "build-tools", "sources.txt"), "w") as f:
            f.write("# The first commit's files that are in the build (relative to src/main/java), one a line;\n"
                    "# globs and '!glob' lines work too (build-tools/SelectSources.java).\n")
            f.write("\n".join(sorted(files)) + "\n")
        return
    ok, errors = compile_files(all_files(), listfile)
    with open(os.path.join(OUT, "summary.txt"), "w") as s:
        for path in sorted(errors):
            s.write(f"{len(errors[path]):5d} {path}\n")
            dest = os.path.join(OUT, path + ".txt")
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "w") as f:
                f.write("\n".join(errors[path]) + "\n")
    print(f"{len(errors)} files with errors; see {OUT}/summary.txt")


if __name__ == "__main__":
    main(sys.argv[1:])
