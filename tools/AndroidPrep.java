import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom in generate-sources (Maven has no Android plugin here):
 * 1. links every source of src/main/java not named in the pom's exclusion list into target/src;
 * 2. unpacks each AAR that the dependency plugin copied to target/aar: its classes go to
 *    target/classes, its res/ (rewritten where Debian's aapt v1 can't read it) to the link step;
 * 3. links the app's and the libraries' resources with aapt, writes R for the app's own packages
 *    and a small R for each library package, and Robolectric's test_config.properties.
 * Arguments: target dir, framework-res.apk, the exclusion list (one path or glob a line).
 */
public class AndroidPrep {
    static Path target, work;
    static Set<String> frameworkNames = new HashSet<>();

    public static void main(String[] args) throws Exception {
        if (args[0].equals("routes")) { routes(Paths.get(args[1]), args[2]); return; }
        target = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        work = target.resolve("android");
        Files.createDirectories(work);
        mirrorSources(args.length > 2 ? args[2] : "");
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Path stamp = work.resolve("stamp");
        String key = aars.toString() + newest(Paths.get("src/main/res")) + newest(Paths.get("src/main/AndroidManifest.xml"))
                + newest(Paths.get("src/main/assets")) + newest(Paths.get("tools"));
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.exists(target.resolve("generated-sources/r"))) {
            return;
        }
        loadFrameworkNames(frameworkRes);
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> rTxt = new LinkedHashMap<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            if (!supportLibrary(aar) && namesSupport(aar)) {
                aar = jetify(aar);
                name += "-jetified";
            }
            Path out = work.resolve("aar").resolve(name);
            if (!Files.exists(out.resolve(".done"))) {
                deleteTree(out);
                unzip(aar, out);
                Files.writeString(out.resolve(".done"), "");
            }
            for (Path jar : jarsOf(out)) unzipClasses(jar, classes);
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            if (pkg == null || pkg.startsWith("android.support") || pkg.startsWith("android.arch")) continue;
            if (Files.exists(out.resolve("R.txt"))) rTxt.put(pkg, out.resolve("R.txt"));
            Path res = out.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path fixed = work.resolve("res").resolve(name);
                deleteTree(fixed);
                rewriteRes(res, fixed);
                resDirs.add(fixed);
            }
        }
        Path extra = work.resolve("res").resolve("_framework_compat");
        deleteTree(extra);
        Files.createDirectories(extra.resolve("values"));
        StringBuilder attrs = new StringBuilder("<resources>\n");
        for (String a : renamedAttrs) attrs.append("  <attr name=\"android_").append(a).append("\" format=\"reference|float|color|dimension|boolean|integer|string\"/>\n");
        Files.writeString(extra.resolve("values/values.xml"), attrs.append("</resources>\n").toString());
        resDirs.add(extra);

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        cmd.addAll(List.of("-I", frameworkRes, "-J", rDir.toString(), "-F", work.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", ownRPackages()), "--output-text-symbols", work.toString()));
        run(cmd);
        Map<String, String> symbols = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) symbols.put(p[1] + " " + p[2], line);
        }
        for (Map.Entry<String, Path> e : rTxt.entrySet()) writeLibraryR(e.getKey(), e.getValue(), symbols, rDir);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_merged_assets=" + Paths.get("src/main/assets").toAbsolutePath() + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.lorrefen.quavirix\n");
        Files.writeString(stamp, key);
    }

    /** The R packages that the app's own code uses: one R, the app's, under each of these names. */
    static List<String> ownRPackages() {
        return List.of("com.base", "com.lorrefen.common", "com.lorrefen.home", "com.lorrefen.mine", "com.lorrefen.dlfy",
                "com.lorrefen.imlibrary", "com.renvovan.rainbowchat", "org.quavirix.free", "com.valtenex", "com.renvovan.mall");
    }

    static void mirrorSources(String excludeList) throws IOException {
        List<PathMatcher> excluded = new ArrayList<>();
        for (String line : excludeList.split("\\s+")) {
            if (!line.isBlank()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + line.trim()));
        }
        Path src = Paths.get("src/main/java").toAbsolutePath();
        Path out = target.resolve("src");
        deleteTree(out);
        Files.createDirectories(out);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(p);
                if (excluded.stream().anyMatch(m -> m.matches(rel))) continue;
                Path link = out.resolve(rel);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, p);
            }
        }
    }

    // ---- resources that aapt v1 (API 29) can't read ----
    static Set<String> renamedAttrs = new TreeSet<>();
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:attr/)?([a-zA-Z_]+)/([A-Za-z0-9_.]+)|\\?android:([A-Za-z0-9_.]+)");

    static void loadFrameworkNames(String apk) throws Exception {
        Path cache = Paths.get(System.getProperty("java.io.tmpdir"), "framework-res-names.txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", apk).redirectErrorStream(true).start();
            Set<String> names = new TreeSet<>();
            Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+)/([A-Za-z0-9_.]+):").matcher("");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (m.reset(line).find()) names.add(m.group(1) + "/" + m.group(2));
                }
            }
            if (p.waitFor() != 0 || names.isEmpty()) throw new IllegalStateException("aapt dump resources failed: " + apk);
            Files.write(cache, names);
        }
        frameworkNames.addAll(Files.readAllLines(cache));
    }

    static boolean known(String type, String name) {
        return frameworkNames.contains(type + "/" + name.replace('.', '_')) || frameworkNames.contains(type + "/" + name);
    }

    static void rewriteRes(Path res, Path out) throws IOException {
        Map<String, String> macros = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (!f.toString().endsWith(".xml")) continue;
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2));
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = res.relativize(f);
                String dir = rel.getName(0).toString();
                Matcher v = Pattern.compile("-v(\\d+)").matcher(dir);
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
                String x = Files.readString(f, StandardCharsets.UTF_8);
                x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                Matcher mm = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                StringBuilder sb = new StringBuilder();
                while (mm.find()) mm.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mm.group(1), "@null")));
                mm.appendTail(sb);
                x = sb.toString();
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                if (dir.startsWith("values")) x = rewriteValues(x); else x = rewriteXmlFile(x);
                Files.writeString(dest, x, StandardCharsets.UTF_8);
            }
        }
    }

    static String rewriteValues(String x) {
        // styleable entries naming framework attributes that API 29 lacks become local attributes
        Matcher m = Pattern.compile("<attr (?:format=\"[^\"]*\" )?name=\"android:([A-Za-z0-9_]+)\"[^>]*?/>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String a = m.group(1);
            String rep = known("attr", a) ? "<attr name=\"android:" + a + "\"/>" : "<attr name=\"android_" + a + "\"/>";
            if (!known("attr", a)) renamedAttrs.add(a);
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        x = sb.toString();
        // style items naming unknown framework attributes go
        x = x.replaceAll("(?s)<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>", "\u0000$0\u0000");
        x = filterMarked(x, s -> {
            Matcher n = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"").matcher(s);
            return n.find() && known("attr", n.group(1)) && refsKnown(s);
        });
        // items that refer to unknown framework resources go
        x = x.replaceAll("(?s)<item [^>]*>[^<]*android:[^<]*</item>", "\u0000$0\u0000");
        x = filterMarked(x, AndroidPrep::refsKnown);
        return x;
    }

    static String filterMarked(String x, java.util.function.Predicate<String> keep) {
        StringBuilder out = new StringBuilder();
        String[] parts = x.split("\u0000", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0 || keep.test(parts[i])) out.append(parts[i]);
        }
        return out.toString();
    }

    static boolean refsKnown(String s) {
        Matcher r = ANDROID_REF.matcher(s);
        while (r.find()) {
            if (r.group(3) != null) { if (!known("attr", r.group(3))) return false; }
            else if (!known(r.group(1), r.group(2))) return false;
        }
        return true;
    }

    static String rewriteXmlFile(String x) {
        // attributes that API 29 lacks, and values that name resources it lacks
        Matcher m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"([^\"]*)\"").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            boolean keep = known("attr", m.group(1)) && refsKnown(m.group(2));
            m.appendReplacement(sb, Matcher.quoteReplacement(keep ? m.group() : ""));
        }
        m.appendTail(sb);
        x = sb.toString();
        return x.replace("\"@id/", "\"@+id/");
    }

    /**
     * ARouter's route tables: its RouteProcessor runs over the compiled @Route classes (Kotlin and
     * Java alike), and javac compiles what it writes into target/classes.
     */
    static void routes(Path target, String classpath) throws Exception {
        List<String> names = new ArrayList<>();
        Pattern pkg = Pattern.compile("^package ([\\w.]+)", Pattern.MULTILINE);
        Pattern cls = Pattern.compile("@Route\\([^)]*\\)\\s*(?:public\\s+)?(?:final\\s+)?(?:open\\s+)?class (\\w+)");
        try (Stream<Path> s = Files.walk(target.resolve("src"))) {
            for (Path f : s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).collect(Collectors.toList())) {
                String x = Files.readString(f);
                Matcher c = cls.matcher(x), p = pkg.matcher(x);
                if (p.find()) while (c.find()) names.add(p.group(1) + "." + c.group(1));
            }
        }
        if (names.isEmpty()) return;
        Path gen = target.resolve("generated-sources/arouter");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("-cp", target.resolve("classes") + File.pathSeparator + classpath,
                "-processor", "com.alibaba.android.arouter.compiler.processor.RouteProcessor", "-AAROUTER_MODULE_NAME=app",
                "-s", gen.toString(), "-d", target.resolve("classes").toString(), "-nowarn", "-implicit:class"));
        cmd.addAll(names);
        int rc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, cmd.toArray(new String[0]));
        if (rc != 0) throw new IllegalStateException("ARouter route processing failed");
    }

    /** Whether an AAR is one of the old android.support / android.arch libraries themselves. */
    static boolean supportLibrary(Path aar) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().equals("AndroidManifest.xml")) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return m.find() && (m.group(1).startsWith("android.support") || m.group(1).startsWith("android.arch"));
            }
        }
        return false;
    }

    /** Whether an AAR's classes still name the old android.support libraries. */
    static boolean namesSupport(Path aar) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith("classes.jar")) continue;
                byte[] jar = in.readAllBytes();
                return new String(jar, StandardCharsets.ISO_8859_1).contains("android/support/")
                        || containsInJar(jar);
            }
        }
        return false;
    }

    static boolean containsInJar(byte[] jar) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) return true;
            }
        }
        return false;
    }

    /** Rewrites an AAR from android.support to AndroidX names with Jetifier (target/jetifier). */
    static Path jetify(Path aar) throws Exception {
        Path out = work.resolve("jetified").resolve(aar.getFileName());
        if (Files.exists(out)) return out;
        Files.createDirectories(out.getParent());
        List<java.net.URL> urls = new ArrayList<>();
        try (Stream<Path> s = Files.list(target.resolve("jetifier"))) {
            for (Path p : s.collect(Collectors.toList())) urls.add(p.toUri().toURL());
        }
        ClassLoader cl = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), ClassLoader.getPlatformClassLoader());
        Object config = cl.loadClass("com.android.tools.build.jetifier.core.config.ConfigParser").getField("INSTANCE").get(null);
        config = config.getClass().getMethod("loadDefaultConfig").invoke(config);
        Class<?> processorType = cl.loadClass("com.android.tools.build.jetifier.processor.Processor");
        Object companion = processorType.getField("Companion").get(null);
        Object processor = companion.getClass().getMethod("createProcessor3", config.getClass(), boolean.class, boolean.class,
                boolean.class, boolean.class, boolean.class, String.class).invoke(companion, config, false, false, true, false, false, null);
        Object mapping = cl.loadClass("com.android.tools.build.jetifier.processor.FileMapping")
                .getConstructor(File.class, File.class).newInstance(aar.toFile(), out.toFile());
        processorType.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, Set.of(mapping), true, false);
        return out;
    }

    // ---- library R classes ----
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> symbols, Path rDir) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String app = symbols.get(p[1] + " " + p[2]);
            String value = app != null ? app.split(" ", 4)[3] : (p[0].equals("int[]") ? "{ }" : "0");
            String decl = p[0].equals("int[]") ? "public static int[] " + p[2] + " = new int[] " + value + ";"
                    : "public static int " + p[2] + " = " + value + ";";
            byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
            sb.append("  }\n");
        }
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        if (Files.exists(f)) return;
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.append("}\n").toString());
    }

    // ---- helpers ----
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path dest = out.resolve(e.getName()).normalize();
                if (!dest.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(dest); continue; }
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) continue;
                Path dest = out.resolve(e.getName()).normalize();
                if (!dest.startsWith(out) || Files.exists(dest)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd).substring(0, 300));
    }
}
