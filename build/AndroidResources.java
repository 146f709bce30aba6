// Build step (run by exec-maven-plugin at generate-sources, JDK only):
//   java build/AndroidResources.java <projectDir> <targetDir> <framework-res.apk>
// 1. Every AAR that copy-dependencies put in target/aars: its classes.jar and libs/*.jar are unpacked into
//    target/classes (Maven puts no AAR on a class path) and its res/ into target/aar-res/<aar>/.
// 2. Debian's aapt compiles src/main/res with the AARs' res/ into target/resources.ap_ (read by Robolectric in
//    binary mode) and writes the R classes: the app's and, through --extra-packages, com.rentenia.dash.lib.R,
//    io.mimi.sdk.R and com.amazon.alexa.R (the Mimi layer's and the Alexa client's resources live in the app's res) and
//    each AAR's own R.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = target.resolve("classes"), aarRes = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "-M", project.resolve("src/main/AndroidManifest.xml").toString()));
        Path res = project.resolve("src/main/res");
        if (Files.isDirectory(res)) command.addAll(List.of("-S", res.toString()));
        Set<String> packages = new TreeSet<>(Set.of("com.rentenia.dash.lib", "io.mimi.sdk", "com.amazon.alexa"));
        Path aars = target.resolve("aars");
        if (Files.isDirectory(aars)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(aars, "*.aar")) {
                for (Path aar : stream) {
                    Path out = aarRes.resolve(aar.getFileName().toString());
                    String pkg = explode(aar, classes, out);
                    if (pkg != null) packages.add(pkg);
                    if (Files.isDirectory(out.resolve("res"))) command.addAll(List.of("-S", out.resolve("res").toString()));
                }
            }
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            command.add("-A");
            command.add(assets.toString());
        }
        command.addAll(List.of("--extra-packages", String.join(":", packages),
                "-I", args[2], "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);
    }

    /** Unpacks one AAR; returns the package its manifest names. */
    static String explode(Path aar, Path classes, Path resOut) throws IOException {
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unjar(zip.getInputStream(entry), classes);
                } else if (name.startsWith("res/") && !entry.isDirectory()) {
                    Path out = resOut.resolve(name);
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(entry), out, StandardCopyOption.REPLACE_EXISTING);
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(entry).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null;) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path target = out.resolve(e.getName());
            Files.createDirectories(target.getParent());
            if (!Files.exists(target)) Files.copy(jar, target);
        }
    }
}
