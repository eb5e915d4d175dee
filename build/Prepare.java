/*
 * Unpacking the main AARs fills two lists, the library packages and their res folders, and link
 * then hands both to aapt, so link has to run last. Each classes folder gets a stamp file holding
 * the sorted AAR file names. On a rerun with the same names, extraction is skipped, but the
 * packages and res folders are still collected from the earlier extraction. stage and link delete
 * and rebuild their output trees on every run. An I/O error or a non-zero aapt exit ends the
 * program with an exception.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The build's own step before compiling, run by Maven as a JDK single-file program:
 * <ol>
 * <li>unpacks the classes of every AAR that Maven copied to target/aars/{main,test} into
 * target/classes or target/test-classes, and each main AAR's res/, manifest and R.txt into
 * target/aars/x/NAME;</li>
 * <li>copies src/main/java into target/staged-src, leaving out what build/not-compiled.txt lists;</li>
 * <li>links the app's resources with the AARs' through Debian's aapt, writing R.java for the app
 * and each library, and target/resources.ap_ for Robolectric.</li>
 * </ol>
 * Arguments: the target folder, then extra packages (colon-separated) that get an R class too.
 */
public class Prepare {
    /**
     * aapt receives this with -I, so the app's resources can refer to the framework's android:
     * resources without compiling them.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches only an empty id tag, either self-closed or with nothing but whitespace before its
     * end tag; group 1 is the name, so <id name="foo"/> becomes <item type="id" name="foo"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches only when format comes before name and the name starts with android:, so <attr
     * format="color" name="android:textColor" becomes <attr name="android:textColor".
     */
    static final Pattern FRAMEWORK_ATTR_FORMAT = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");
    /**
     * Used with find(), so the first package attribute in the manifest wins.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        // Without a second argument this is empty, and no extra packages are added.
        String extraPackages = args.length > 1 ? args[1].trim() : "";
        List<String> libraryPackages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        unpack(target.resolve("aars/main"), target.resolve("classes"), target.resolve("aars/x"), libraryPackages, resDirs);
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null, null, null);
        stage(Paths.get("src/main/java"), target.resolve("staged-src"), Paths.get("build/not-compiled.txt"));
        link(target, libraryPackages, resDirs, extraPackages);
    }

    /**
     * A missing folder gives an empty list; sorting makes the stamp and the -S order the same on
     * every run.
     */
    static List<Path> list(Path dir, String glob) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) {
            return out;
        }
        try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, glob)) {
            s.forEach(out::add);
        }
        out.sort(Comparator.naturalOrder());
        return out;
    }

    /**
     * The last three arguments are used only when extractRoot is non-null, that is for the main
     * scope.
     */
    static void unpack(Path aars, Path classes, Path extractRoot, List<String> packages, List<Path> resDirs)
            throws IOException {
        List<Path> all = list(aars, "*.aar");
        if (extractRoot == null) {
            // Test scope holds the main AARs too: their classes are in target/classes already.
            all.removeIf(p -> Files.exists(aars.resolveSibling("main").resolve(p.getFileName())));
        }
        // For a.aar and b.aar the stamp is "a.aar\nb.aar"; with no AARs it is "", which still
        // matches a stamp file holding "".
        String stamp = all.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = classes.resolve(".aars-unpacked");
        // Freshness is judged by file names alone, so an AAR whose name is unchanged is not
        // extracted again.
        boolean fresh = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp);
        for (Path aar : all) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path x = extractRoot == null ? null : extractRoot.resolve(name);
            if (!fresh) {
                if (x != null) {
                    // Clears files from an earlier extraction of this AAR before writing the new
                    // ones.
                    deleteTree(x);
                }
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        String n = e.getName();
                        if (e.isDirectory()) {
                            continue;
                        }
                        // Each jar is read straight from the AAR stream, and its classes land in
                        // one folder; a later class file with the same path replaces an earlier
                        // one. Entries matching neither branch are skipped.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unzipInto(zip, classes);
                        } else if (x != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
                            Path out = x.resolve(n);
                            Files.createDirectories(out.getParent());
                            // Reads only the current entry, since ZipInputStream reports the end
                            // of the stream at the end of each entry.
                            byte[] data = zip.readAllBytes();
                            if (n.startsWith("res/values") && n.endsWith(".xml")) {
                                // aapt 1 takes ids in values files only as <item type="id">, and a
                                // framework attribute in a styleable only without a format.
                                String text = new String(data, StandardCharsets.UTF_8);
                                text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                                data = FRAMEWORK_ATTR_FORMAT.matcher(text).replaceAll("<attr name=\"$1\"")
                                        .getBytes(StandardCharsets.UTF_8);
                            }
                            Files.write(out, data);
                        }
                    }
                }
            }
            // The test scope stops here; what follows only records libraries for link.
            if (x == null) {
                continue;
            }
            Path res = x.resolve("res");
            Path rtxt = x.resolve("R.txt");
            boolean hasRes = Files.isDirectory(res);
            // A library counts if it has a res folder or a non-empty R.txt, and gets an R class
            // only if its manifest names a package.
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
                Matcher m = PACKAGE.matcher(Files.readString(x.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
            if (hasRes) {
                resDirs.add(res);
            }
        }
        // Needed when there are no AARs at all, since nothing else has created the folder yet.
        Files.createDirectories(classes);
        Files.writeString(stampFile, stamp);
    }

    static void unzipInto(InputStream jar, Path dir) throws IOException {
        // Left unclosed, because closing it would also close the AAR stream it wraps.
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories, the jar manifest and signature files are never copied into the shared
            // classes folder.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")) {
                continue;
            }
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // Copies up to the end of the current inner entry.
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The exclusion list must exist, or readAllLines throws.
     */
    static void stage(Path from, Path to, Path excludedList) throws IOException {
        Set<String> excluded = new LinkedHashSet<>();
        for (String line : Files.readAllLines(excludedList)) {
            line = line.strip();
            if (!line.isEmpty() && !line.startsWith("#")) {
                // Blank lines and # lines are ignored, and trailing slashes are dropped, so
                // "foo/bar/" excludes foo/bar and everything under it, but not foo/barbaz.java.
                excluded.add(line.replaceAll("/+$", ""));
            }
        }
        // Files deleted from the source or newly excluded would otherwise stay staged.
        deleteTree(to);
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Separators become "/" so that entries in the list match on every platform.
                String rel = from.relativize(f).toString().replace('\\', '/');
                if (isExcluded(rel, excluded)) {
                    continue;
                }
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                // Keeps the source's last-modified time instead of the copy time.
                Files.copy(f, out, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    static boolean isExcluded(String rel, Set<String> excluded) {
        for (String e : excluded) {
            if (rel.equals(e) || rel.startsWith(e + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deleting the output folder first removes R.java files of packages that are no longer listed.
     */
    static void link(Path target, List<String> libraryPackages, List<Path> resDirs, String extraPackages)
            throws IOException, InterruptedException {
        Path r = target.resolve("generated-sources/aapt");
        deleteTree(r);
        Files.createDirectories(r);
        // aapt gives priority to the first -S folder that defines a resource, so the app's
        // src/main/res overrides the libraries' values; --auto-add-overlay lets the later folders
        // add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // Library packages come first and duplicates collapse: libraries [a.b] with the argument
        // "a.b:c.d" give "a.b:c.d".
        Set<String> extra = new LinkedHashSet<>(libraryPackages);
        if (!extraPackages.isEmpty()) {
            extra.addAll(List.of(extraPackages.split(":")));
        }
        if (!extra.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extra));
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        cmd.addAll(List.of("-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        // aapt's output goes to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Walking in reverse order of paths deletes children before the folder that holds
            // them.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
