// JDK single-file program, run by exec-maven-plugin in the app module at initialize:
//   java SelectSources.java <source root> <list file> <out dir> <all: true|false>
// Copies the files of <source root> that the list names into <out dir>, which is what kotlinc and javac
// compile: the first commit's files come into the build as they compile. The list holds one glob a line,
// relative to the source root ('**' crosses folders); a line '!glob' takes matching files out again; the
// last matching line wins; '#' starts a comment. With <all> true every file is copied (compile-all mode,
// for the errors of the files that are not in yet).
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class SelectSources {
  public static void main(String[] a) throws IOException {
    Path root = Paths.get(a[0]), out = Paths.get(a[2]);
    boolean all = Boolean.parseBoolean(a[3]);
    List<String> rules = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get(a[1]))) {
      line = line.replaceAll("#.*", "").trim();
      if (!line.isEmpty()) rules.add(line);
    }
    List<Map.Entry<PathMatcher, Boolean>> matchers = new ArrayList<>();
    for (String r : rules) {
      boolean exclude = r.startsWith("!");
      matchers.add(Map.entry(FileSystems.getDefault().getPathMatcher("glob:" + (exclude ? r.substring(1) : r)), !exclude));
    }
    if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
    int n = 0;
    try (Stream<Path> s = Files.walk(root)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = root.relativize(p);
        boolean in = all;
        if (!all) for (Map.Entry<PathMatcher, Boolean> m : matchers) if (m.getKey().matches(rel)) in = m.getValue();
        if (!in) continue;
        Path dest = out.resolve(rel.toString());
        Files.createDirectories(dest.getParent());
        Files.copy(p, dest);
        n++;
      }
    }
    System.out.println("[select-sources] " + n + " files -> " + out);
  }
}
