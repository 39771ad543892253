// Build step run by exec-maven-plugin: puts the AARs' classes on the class path, merges their
// resources with the app's through Debian's aapt (v1), generates R and the resources apk, and
// tells Robolectric where they are. Usage: java build/Prep.java <target dir> <framework-res.apk> <android-all jar>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Static state links the steps, so the call order matters. readFramework fills fwNames.
 * rewriteTree, through dropUnknownFramework and knownRefs, reads fwNames and fills newerAttrs.
 * newerFramework then reads newerAttrs, so it can only run after every library has been rewritten.
 */
public class Prep {
    /**
     * target is made absolute from the first argument, and base is its parent, which the app's
     * manifest, res and assets paths are resolved against.
     */
    static Path target, base;
    /**
     * Keys have the form "type/name" as captured from aapt's dump, e.g. a line naming
     * android:attr/foo adds "attr/foo"; it stays empty unless readFramework runs.
     */
    static Set<String> fwNames = new HashSet<>();
    /** Framework attrs newer than framework-res.apk that the libraries' styleables name. */
    static Set<String> newerAttrs = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        base = target.getParent();
        Path fw = Paths.get(args[1]);
        Path aars = target.resolve("aars");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Path libRes = target.resolve("lib-res");
        List<Path> files;
        // Sorting keeps the order of the -S directories and extra packages the same from run to
        // run, since Files.list gives no order.
        try (Stream<Path> s = Files.list(aars)) { files = s.sorted().collect(Collectors.toList()); }
        Set<String> forwardIds = new TreeSet<>();
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Classes from "monitor-" AARs go to test-classes, and their resources are skipped
            // below.
            boolean test = name.startsWith("monitor-");
            Path out = target.resolve("aar").resolve(name);
            // The .done marker is written only after the AAR and all its jars unpacked without
            // error, so an interrupted extraction is redone on the next run.
            if (!Files.exists(out.resolve(".done"))) {
                unzip(aar, out);
                Path classes = target.resolve(test ? "test-classes" : "classes");
                for (Path jar : jars(out)) unzip(jar, classes);
                Files.write(out.resolve(".done"), new byte[0]);
            }
            if (test) continue;
            Path res = out.resolve("res");
            // A library with no res folder, or an empty one, adds neither a resource directory nor
            // an extra R package.
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
            resDirs.add(res.toString());
        }
        // The rewritten copies are made again whenever one is missing (a new library, a new checkout).
        boolean fresh = !Files.exists(target.resolve("fw-extra/newer.apk"));
        // The copy is looked up by the extracted library folder's name, e.g. res under aar/foo-1.0
        // maps to lib-res/foo-1.0; one missing copy makes every library be rewritten.
        for (String r : resDirs) fresh |= !Files.exists(libRes.resolve(Paths.get(r).getParent().getFileName()));
        // This must run before rewriteTree, because dropUnknownFramework treats any framework name
        // absent from fwNames as unknown and drops it.
        if (fresh) readFramework(fw);
        for (int i = 0; i < resDirs.size(); i++) {
            Path res = Paths.get(resDirs.get(i));
            Path copy = libRes.resolve(res.getParent().getFileName());
            // When nothing is fresh, the copies from the earlier run are reused as they are;
            // either way aapt is pointed at the copies, never at the extracted res.
            if (fresh) rewriteTree(res, copy, forwardIds);
            resDirs.set(i, copy.toString());
        }
        if (fresh) {
            StringBuilder ids = new StringBuilder("<resources>\n");
            // forwardIds is a TreeSet, so each referenced id is declared once, in sorted order.
            for (String id : forwardIds) ids.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
            Path idsDir = libRes.resolve("zz-ids/values");
            Files.createDirectories(idsDir);
            Files.writeString(idsDir.resolve("ids.xml"), ids.append("</resources>\n"));
            // This follows the loop over all libraries so that newerAttrs holds every newer attr
            // any library declared.
            newerFramework(Paths.get(args[2]), target.resolve("fw-extra"));
        }
        // Added on every run, since the zz-ids folder written on a fresh run persists.
        resDirs.add(libRes.resolve("zz-ids").toString());
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // With several -S folders aapt v1 gives the first match precedence, so the app's own res,
        // listed first, wins over the libraries'; --auto-add-overlay lets later folders add
        // resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // newer.apk is listed before framework-res.apk; -F writes the resources apk, -J the R
        // sources, and --extra-packages makes an R class for each library package, with
        // LinkedHashSet dropping repeats while keeping first-seen order.
        cmd.addAll(List.of("-I", target.resolve("fw-extra/newer.apk").toString(), "-I", fw.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-J", gen.toString(), "--extra-packages", String.join(":", new LinkedHashSet<>(packages))));
        // Merging stderr into stdout means a single reader drains all output, so aapt cannot block
        // on a full stderr pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // aapt warns at length about the newer attrs' ids lying past framework-res's table
            for (String l; (l = r.readLine()) != null; ) if (!l.startsWith("ResourceType W")) System.out.println(l);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The file is written into test-classes at com/android/tools, so Robolectric finds it on
        // the test class path.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=work.opale.mydocs\n");
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
    }

    static List<Path> jars(Path out) throws IOException {
        List<Path> l = new ArrayList<>();
        if (Files.exists(out.resolve("classes.jar"))) l.add(out.resolve("classes.jar"));
        if (Files.isDirectory(out.resolve("libs")))
            try (Stream<Path> s = Files.list(out.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(l::add); }
        return l;
    }

    /**
     * Entries whose normalized path leaves out, such as "../x", are skipped, as are directories
     * and META-INF; copying from the ZipInputStream reads only the current entry.
     */
    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Takes the first package="..." in the manifest text, or null when there is none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void readFramework(Path fw) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", fw.toString()).redirectErrorStream(true).start();
        // Captures the type/name part of each spec line, e.g. "spec resource 0x...
        // android:attr/foo:" yields "attr/foo".
        Pattern spec = Pattern.compile("spec resource 0x\\S+ android:(\\w+/\\w+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) fwNames.add(m.group(1));
            }
        }
        p.waitFor();
    }

    /**
     * Only macros whose body contains no '<' are matched, both when collected and when removed.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern FW_REF = Pattern.compile("[@?]android:(attr/)?(\\w+/)?(\\w+)");

    /** Copies a library's res folder, rewriting the aapt2-only syntax that aapt v1 rejects. */
    static void rewriteTree(Path res, Path copy, Set<String> forwardIds) throws IOException {
        // Macros are gathered from every XML file first, so a macro defined in one file can be
        // expanded in another.
        Map<String, String> macros = new HashMap<>();
        List<Path> all;
        try (Stream<Path> s = Files.walk(res)) { all = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : all) if (f.toString().endsWith(".xml")) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : all) {
            // Folders with a v30 to v39 qualifier, such as values-v31, are not copied at all.
            if (f.getParent().getFileName().toString().matches(".*-v3\\d.*")) continue; // newer than framework-res.apk
            Path dest = copy.resolve(res.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            // Non-XML files, such as images, are copied unchanged.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
            String x = Files.readString(f);
            x = MACRO.matcher(x).replaceAll("");
            // Three passes expand macros whose values name other macros, up to three levels deep;
            // a longer chain keeps its @macro text.
            for (int i = 0; i < 3; i++)
                for (Map.Entry<String, String> e : macros.entrySet()) x = x.replace("@macro/" + e.getKey(), e.getValue());
            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // E.g. <dimen name="a">50%</dimen> becomes <item type="dimen" format="fraction"
            // name="a">50%</item>.
            x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // Format is dropped from declarations of android: attrs, whether it comes before the
            // name here or after it on the next line.
            x = x.replaceAll("<attr format=\"[^\"]*\" (name=\"android:\\w+\")", "<attr $1");
            x = x.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
            x = dropUnknownFramework(x);
            // Plain "@id/x" references, not "@+id/x", are collected so zz-ids can declare every
            // such id.
            Matcher m = Pattern.compile("\"@id/(\\w+)\"").matcher(x);
            while (m.find()) forwardIds.add(m.group(1));
            Files.writeString(dest, x);
        }
    }

    /** Drops style items, attributes and references naming framework resources newer than framework-res.apk. */
    static String dropUnknownFramework(String x) {
        // Matches only single elements whose body has no '<', e.g. <item
        // name="android:foo">?android:attr/bar</item>, with the leading whitespace so a removal
        // leaves no blank gap.
        Matcher item = Pattern.compile("\\s*<(\\w+) name=\"(android:)?(\\w+)\"[^>]*>[^<]*</\\1>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (item.find()) item.appendReplacement(sb, (item.group(2) == null || fwNames.contains("attr/" + item.group(3))) && knownRefs(item.group()) ? Matcher.quoteReplacement(item.group()) : "");
        item.appendTail(sb);
        x = sb.toString();
        Matcher attr = Pattern.compile("\\s+android:(\\w+)=\"([^\"]*)\"").matcher(x);
        sb = new StringBuilder();
        while (attr.find()) attr.appendReplacement(sb, fwNames.contains("attr/" + attr.group(1)) && knownRefs(attr.group(2)) ? Matcher.quoteReplacement(attr.group()) : "");
        attr.appendTail(sb);
        x = sb.toString();
        Matcher decl = Pattern.compile("\\s*<attr name=\"android:(\\w+)\"\\s*/>").matcher(x);
        sb = new StringBuilder();
        while (decl.find()) {
            if (!fwNames.contains("attr/" + decl.group(1))) newerAttrs.add(decl.group(1));
            // Declarations are always kept as they are; unknown ones are only recorded for
            // newerFramework.
            decl.appendReplacement(sb, Matcher.quoteReplacement(decl.group()));
        }
        decl.appendTail(sb);
        return sb.toString();
    }

    /**
     * A small "android" package holding the newer attrs with their real ids (read from android-all's
     * android.R), linked before framework-res.apk so that the libraries' R keeps those styleable entries.
     */
    static void newerFramework(Path androidAll, Path dir) throws Exception {
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        StringBuilder values = new StringBuilder("<resources>\n");
        // A null parent loader makes android.R come only from the android-all jar, and
        // initialize=false loads it without running static initializers.
        try (java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, loader);
            // Each attr gets the id of its android.R.attr field; a name missing from that class
            // makes getField throw and stops the build.
            for (String name : newerAttrs)
                values.append("<attr name=\"").append(name).append("\" format=\"float\"/>\n<public type=\"attr\" name=\"").append(name)
                        .append("\" id=\"0x").append(Integer.toHexString(attr.getField(name).getInt(null))).append("\"/>\n");
        }
        Files.writeString(dir.resolve("res/values/public.xml"), values.append("</resources>\n"));
        Process p = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", dir.resolve("newer.apk").toString()).inheritIO().start();
        // inheritIO sends aapt's output straight to this process's console.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed on the newer framework attrs");
    }

    static boolean knownRefs(String s) {
        Matcher m = Pattern.compile("[@?]android:(\\w+/)?(\\w+)").matcher(s);
        while (m.find()) {
            // A reference with no type defaults to attr, e.g. "?android:textColor" is checked as
            // "attr/textColor" and "@android:color/white" as "color/white"; a string with no
            // reference counts as known.
            String type = m.group(1) == null ? "attr" : m.group(1).replace("/", "");
            if (!fwNames.contains(type + "/" + m.group(2))) return false;
        }
        return true;
    }
}
