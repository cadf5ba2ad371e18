// Build step run by Maven (java tools/AndroidPrep.java key=value...): unpacks the classes of every
// AAR that dependency:list wrote into the class output folders and makes R.java and resources.ap_
// with Debian's aapt from the app's manifest, res and assets and the AARs' resources and assets.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Holds only static helpers that main calls in order: clear the outputs, unpack the AARs, build
 * the framework overlay, then run aapt package once.
 */
public class AndroidPrep {
    /**
     * Only main's aapt run includes this with -I; the overlay build in frameworkOverlay includes
     * nothing.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    // android:* attributes that AARs declare and API 29's framework-res lacks, with their ids.
    static final Map<String, String> MISSING_ATTRS = Map.of("lStar", "0x01010647");
    // android:foregroundServiceType as API 34 has it: API 29 lacks the specialUse flag.
    static final String SERVICE_TYPES = "<attr name=\"foregroundServiceType\">\n"
            + "<flag name=\"dataSync\" value=\"0x01\"/><flag name=\"mediaPlayback\" value=\"0x02\"/>\n"
            + "<flag name=\"phoneCall\" value=\"0x04\"/><flag name=\"location\" value=\"0x08\"/>\n"
            + "<flag name=\"connectedDevice\" value=\"0x10\"/><flag name=\"mediaProjection\" value=\"0x20\"/>\n"
            + "<flag name=\"specialUse\" value=\"0x40000000\"/></attr>\n"
            + "<public type=\"attr\" name=\"foregroundServiceType\" id=\"0x01010599\"/>\n";

    /**
     * Each argument is split at its first '=', so gen=a=b gives key gen and value a=b; an argument
     * without '=' makes substring throw, and a missing classes, testClasses, work, gen, aars,
     * manifest, res or assets key fails, while src is optional.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path classes = Paths.get(a.get("classes")), testClasses = Paths.get(a.get("testClasses"));
        Path work = Paths.get(a.get("work")), gen = Paths.get(a.get("gen"));
        // Wiping first leaves the class folders, work and gen holding only what this run unpacks
        // and generates.
        deleteTree(classes); deleteTree(testClasses); if (a.containsKey("src")) deleteTree(Paths.get(a.get("src"))); deleteTree(work); deleteTree(gen);
        Files.createDirectories(classes); Files.createDirectories(testClasses);
        Files.createDirectories(work); Files.createDirectories(gen);
        // Matches dependency:list lines such as g:art:aar:1.0:compile:lib.aar, with an optional
        // classifier before the version; group 1 is the group, 2 the artifact, 4 the scope and 5
        // the AAR file.
        Pattern line = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:(?:[^:]+:)?([^:]+):(compile|runtime|provided|test|system):(.+\\.aar)\\s*$");
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        for (String l : Files.readAllLines(Paths.get(a.get("aars")))) {
            // Text from ' -- module' onward is cut so that the pattern, anchored at the end on
            // .aar, can still match.
            Matcher m = line.matcher(l.replaceAll(" -- module.*$", ""));
            if (!m.matches()) continue;
            String name = m.group(1) + "_" + m.group(2);
            // Test-scoped AARs only add classes to the test class folder; the checks below leave
            // out their resources, assets and packages.
            Path out = m.group(4).equals("test") ? testClasses : classes;
            Path dir = work.resolve("aar").resolve(name);
            unzip(Paths.get(m.group(5)), dir);
            for (Path jar : jars(dir)) unzip(jar, out);
            Path res = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            if (Files.isDirectory(res) && !m.group(4).equals("test")) { fixValues(res); resDirs.add(res); }
            if (Files.isDirectory(dir.resolve("assets")) && !m.group(4).equals("test")) assetDirs.add(dir.resolve("assets"));
            // Only AARs with a non-empty R.txt pass their package on, which makes aapt generate an
            // R class for it too; a repeated package is added once.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && !m.group(4).equals("test")) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        // Built before the main command because that command includes the overlay apk with -I.
        Path overlay = frameworkOverlay(work);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", overlay.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", work.resolve("resources.ap_").toString(), "-S", a.get("res")));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get(a.get("assets")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
        for (Path d : assetDirs) { cmd.add("-A"); cmd.add(d.toString()); }
        // Packages are joined by ':', so com.a and com.b give com.a:com.b.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(cmd);
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (var s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(out::add); }
        return out;
    }

    // aapt1 takes <item type="id"> where AARs write <id>.
    static void fixValues(Path res) throws IOException {
        try (var s = Files.walk(res)) {
            // Only .xml files whose parent folder name starts with values, such as values or
            // values-v21, are rewritten.
            for (Path p : (Iterable<Path>) s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))::iterator) {
                String x = Files.readString(p);
                // For example <id name="foo"/> becomes <item name="foo" type="id"/>; an id written
                // with a separate closing tag does not match, and a file with no change is not
                // written back.
                String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
                if (!x.equals(y)) Files.writeString(p, y);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="..." in the file wins; no match gives null, which main skips.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static Path frameworkOverlay(Path work) throws Exception {
        Path dir = work.resolve("framework-overlay");
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder v = new StringBuilder("<resources>\n");
        // Each missing attribute becomes a float attr plus a public entry fixing its id, so lStar
        // gets 0x01010647.
        for (var e : MISSING_ATTRS.entrySet())
            v.append("<attr name=\"").append(e.getKey()).append("\" format=\"float\"/>\n<public type=\"attr\" name=\"")
             .append(e.getKey()).append("\" id=\"").append(e.getValue()).append("\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), v.append(SERVICE_TYPES).append("</resources>\n"));
        // The overlay is packaged as package android with -x, so that references from the AARs to
        // android:lStar and android:foregroundServiceType can resolve through it.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = work.resolve("framework-overlay.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void run(List<String> cmd) throws Exception {
        // Errors are merged into the output so one reader drains everything, and reading to the
        // end before waitFor keeps aapt from stalling on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder kept = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; )
                if (!l.contains("is beyond type entryCount") && !l.startsWith("ResourceType")) kept.append(l).append('\n');
        }
        int rc = p.waitFor();
        if (kept.length() > 0) System.out.print(kept);
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + cmd);
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // && binds tighter than ||, so directories are skipped, and so are .SF signature
                // files under META-INF.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target folder, such as ../x, is
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only the current entry's bytes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order visits children before their parents, so each folder is empty by the time
        // it is deleted; failed deletes are ignored.
        try (var s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }
}
