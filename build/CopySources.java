// Build step (run by exec-maven-plugin at initialize, JDK only):
//   java build/CopySources.java <projectDir> <outDir> <allFiles>
// Copies src/main/java to <outDir>, which both compilers read, leaving out the files that build/out-of-build.txt
// names (one glob a line, relative to src/main/java; # starts a comment). With <allFiles> true every file is
// copied (the all-files profile).
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class CopySources {
    public static void main(String[] args) throws IOException {
        Path project = Paths.get(args[0]), src = project.resolve("src/main/java"), out = Paths.get(args[1]);
        List<PathMatcher> outList = new ArrayList<>();
        if (!Boolean.parseBoolean(args[2])) {
            for (String line : Files.readAllLines(project.resolve("build/out-of-build.txt"))) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) outList.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
            }
        }
        if (Files.exists(out)) {
            try (Stream<Path> old = Files.walk(out)) {
                for (Path p : old.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path relative = src.relativize(file);
                if (outList.stream().anyMatch(m -> m.matches(relative))) continue;
                Path target = out.resolve(relative.toString());
                Files.createDirectories(target.getParent());
                Files.copy(file, target);
            }
        }
    }
}
