import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step run by Maven (exec, generate-sources) with the JDK's single-file launcher:
 *   java src/build/AndroidRes.java <aarFiles> <aarDir> <classes> <testClasses> <manifest> <appRes> <frameworkApk>
 *                                  <androidAllJar> <rOut> <apkOut> <workDir> [assets]
 * 0. unpacks the AARs (Maven resolves them but puts none on a class path) and copies their classes;
 * 1. makes the unpacked AARs' res/ readable by Debian's aapt (v1): <id name=..> -> <item type="id">,
 *    format= dropped on android:* attrs in declare-styleable, aapt2 <macro>s inlined;
 * 2. builds a tiny "android" compat package (aapt -x) holding the android:* resources the AARs use
 *    that Debian's API-29 framework-res.apk lacks (e.g. attr/lStar, color/system_*), with their public IDs
 *    read from android-all's android.R classes;
 * 3. runs aapt package (resource APK + R.txt) and writes R.java for the app and for every AAR with a non-empty R.txt.
 */
public class AndroidRes {
  public static void main(String[] a) throws Exception {
    Path aarFiles = Paths.get(a[0]), aarDir = Paths.get(a[1]), classes = Paths.get(a[2]), testClasses = Paths.get(a[3]);
    Path manifest = Paths.get(a[4]), appRes = Paths.get(a[5]);
    String frameworkApk = a[6]; Path androidAll = Paths.get(a[7]);
    Path rOut = Paths.get(a[8]), apkOut = Paths.get(a[9]), work = Paths.get(a[10]);
    Path assets = a.length > 11 ? Paths.get(a[11]) : null;
    Files.createDirectories(rOut); Files.createDirectories(work);

    // 0. unpack the AARs that maven-dependency-plugin copied (one folder per scope) and put their classes
    //    (classes.jar, libs/*.jar) into target/classes, or target/test-classes for test-scoped AARs
    List<Path> aars = new ArrayList<>();
    List<Path> aarFileList;
    try (Stream<Path> s = Files.walk(aarFiles)) { aarFileList = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path f : aarFileList) {
      boolean test = f.getParent().getFileName().toString().equals("test");
      Path dir = aarDir.resolve(f.getFileName().toString().replaceAll("\\.aar$", ""));
      deleteTree(dir);
      unzip(Files.newInputStream(f), dir, n -> true);
      Path out = test ? testClasses : classes;
      List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
      if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path j : jars) if (Files.exists(j)) unzip(Files.newInputStream(j), out, n -> n.endsWith(".class") && !n.endsWith("module-info.class"));
      if (!test) aars.add(dir);   // only main AARs take part in resource linking
    }
    System.out.println("AndroidRes: unpacked " + aarFileList.size() + " AARs");

    // 1. fix library resources for aapt v1
    Map<String, String> macros = new HashMap<>();
    Pattern macroDef = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    List<Path> xmls = new ArrayList<>();
    for (Path aar : aars) {
      Path res = aar.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.walk(res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
    }
    Map<Path, String> text = new LinkedHashMap<>();
    for (Path p : xmls) {
      String t = Files.readString(p);
      Matcher m = macroDef.matcher(t);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      text.put(p, t);
    }
    Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    int fixed = 0;
    for (Map.Entry<Path, String> e : text.entrySet()) {
      String t = e.getValue(), o = t;
      t = macroDef.matcher(t).replaceAll("");
      for (int i = 0; i < 5 && t.contains("@macro/"); i++)
        t = macroRef.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
      t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
      t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      if (!e.getKey().getParent().getFileName().toString().startsWith("values"))
        t = t.replace("\"@id/", "\"@+id/");   // aapt2 allows forward @id references in layouts, aapt v1 wants @+id
      if (!t.equals(o)) { Files.writeString(e.getKey(), t); fixed++; }
    }
    System.out.println("AndroidRes: fixed " + fixed + " AAR res files, inlined " + macros.size() + " macros");

    // 2. compat stub for android:* resources newer than Debian's framework-res (API 29)
    Set<String> have = new HashSet<>();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):");
    for (String line : run(List.of("aapt", "dump", "resources", frameworkApk), false).split("\n")) {
      Matcher m = spec.matcher(line); if (m.find()) have.add(m.group(1) + "/" + m.group(2));
    }
    Set<String> used = new TreeSet<>();
    Pattern attrUse = Pattern.compile("(?:name=\"|<item name=\")android:([A-Za-z_][A-Za-z0-9_]*)\"");
    Pattern refUse = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z0-9_.]+)");
    Pattern xmlAttr = Pattern.compile("\\sandroid:([A-Za-z_][A-Za-z0-9_]*)=\"");
    for (String t : text.values()) {
      Matcher m = attrUse.matcher(t); while (m.find()) used.add("attr/" + m.group(1));
      m = xmlAttr.matcher(t); while (m.find()) used.add("attr/" + m.group(1));
      m = refUse.matcher(t); while (m.find()) used.add(m.group(1) + "/" + m.group(2));
    }
    used.removeAll(have);
    StringBuilder stub = new StringBuilder("<resources>\n");
    Map<String, Integer> padTypes = new TreeMap<>();
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
      for (String u : used) {
        String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
        Integer id = null;
        try { id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null); } catch (ReflectiveOperationException ignore) { }
        if (id == null) continue;   // not a public API-35 resource either (e.g. a false match): leave it to aapt
        String decl;
        switch (type) {
          case "attr": decl = "<attr name=\"" + name + "\"/>"; break;  // format: any
          case "color": decl = "<color name=\"" + name + "\">#ff000000</color>"; break;
          case "dimen": decl = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
          case "string": decl = "<string name=\"" + name + "\"></string>"; break;
          case "integer": decl = "<integer name=\"" + name + "\">0</integer>"; break;
          case "bool": decl = "<bool name=\"" + name + "\">false</bool>"; break;
          case "style": decl = "<style name=\"" + name + "\" parent=\"\"/>"; break;
          case "id": decl = "<item type=\"id\" name=\"" + name + "\"/>"; break;
          default: decl = "<item type=\"" + type + "\" name=\"" + name + "\">@null</item>";
        }
        stub.append(decl).append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        padTypes.put(type, id & 0xffff0000);
        // compat android:<u> = id
      }
    }
    // pad every stub type to the largest entry index so that, listed first with -I, its entry count covers
    // the framework's own entries of that type (aapt takes the first package's count for the type)
    for (Map.Entry<String, Integer> e : padTypes.entrySet()) {
      String type = e.getKey(), name = "zz_compat_pad_" + type, decl;
      switch (type) {
        case "attr": decl = "<attr name=\"" + name + "\" format=\"float\"/>"; break;
        case "color": decl = "<color name=\"" + name + "\">#ff000000</color>"; break;
        case "dimen": decl = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
        case "string": decl = "<string name=\"" + name + "\"></string>"; break;
        default: decl = "<item type=\"" + type + "\" name=\"" + name + "\">@null</item>";
      }
      stub.append(decl).append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue() | 0x3fff));
    }
    stub.append("</resources>\n");
    Path stubDir = work.resolve("compat-stub");
    Files.createDirectories(stubDir.resolve("res/values"));
    Files.writeString(stubDir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Files.writeString(stubDir.resolve("res/values/public.xml"), stub.toString());
    Path stubApk = work.resolve("android-compat-stub.apk");
    run(List.of("aapt", "package", "-f", "-x", "-M", stubDir.resolve("AndroidManifest.xml").toString(),
        "-S", stubDir.resolve("res").toString(), "-F", stubApk.toString()), true);

    // 3. aapt package
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", stubApk.toString(), "-I", frameworkApk, "-S", appRes.toString()));
    Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
    for (Path aar : aars) {
      if (Files.isDirectory(aar.resolve("res"))) { cmd.add("-S"); cmd.add(aar.resolve("res").toString()); }
    }
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Path symbols = work.resolve("symbols");
    Files.createDirectories(symbols);
    cmd.addAll(List.of("-J", work.resolve("aapt-r").toString(), "--output-text-symbols", symbols.toString(), "-F", apkOut.toString()));
    Files.createDirectories(work.resolve("aapt-r"));
    System.out.println("AndroidRes: " + String.join(" ", cmd));
    run(cmd, true);

    // R classes: aapt's own -J/--extra-packages output is ~2.5 MB of javadoc per package, so write compact
    // R.java files from aapt's R.txt: the app's with every symbol, each AAR's with the symbols of its own R.txt.
    Map<String, String> all = new LinkedHashMap<>();   // "type name" -> "int 0x.." or "int[] {..}"
    for (String l : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) all.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    String appPkg = pkg.matcher(Files.readString(manifest)).results().findFirst().get().group(1);
    writeR(rOut, appPkg, all.keySet(), all);
    for (Path aar : aars) {
      Path rtxt = aar.resolve("R.txt");
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      Matcher m = pkg.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
      if (!m.find()) continue;
      Set<String> names = new LinkedHashSet<>();
      for (String l : Files.readAllLines(rtxt)) { String[] f = l.split(" ", 4); if (f.length == 4) names.add(f[1] + " " + f[2]); }
      writeR(rOut, m.group(1), names, all);
    }
  }

  static void writeR(Path rOut, String pkg, Collection<String> names, Map<String, String> all) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String n : names) {
      String v = all.get(n);
      if (v == null) continue;   // symbol of a library that did not make it into the merged table
      String type = n.substring(0, n.indexOf(' ')), name = n.substring(n.indexOf(' ') + 1);
      String decl = v.startsWith("int[]") ? "public static final int[] " + name + " = " + v.substring(6).trim() + ";"
                                          : "public static final int " + name + " = " + v.substring(4).trim() + ";";
      byType.computeIfAbsent(type, k -> new StringBuilder()).append("    ").append(decl).append('\n');
    }
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    byType.forEach((t, b) -> sb.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
    sb.append("}\n");
    Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
  }

  static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> keep) throws IOException {
    try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(new BufferedInputStream(in))) {
      for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest)) continue;
        Files.createDirectories(p.getParent());
        Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }

  static String run(List<String> cmd, boolean echo) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0 || echo) {
      String shown = Arrays.stream(out.split("\n")).filter(l -> !l.contains("ResourceType W")).collect(Collectors.joining("\n"));
      if (!shown.isBlank()) System.out.println(shown);
    }
    if (rc != 0) throw new IllegalStateException("exit " + rc + ": " + String.join(" ", cmd));
    return out;
  }
}
