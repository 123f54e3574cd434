// Build step: writes values/public.xml (and values/public_ids.xml for pinned ids that exist only
// as @+id) into a resource folder, so that every resource that is defined there and named in
// AppResources keeps its number. Run as: java build/PublicXml.java AppResources.java target/res
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Scans every file under the resource folder to learn which names each resource type defines, then
 * reads the AppResources source line by line and pins the number of each constant of a known Res
 * class whose name is defined. Names come from files in layout, drawable, color and mipmap
 * folders, from the name attribute of values entries, and from @+id references in any XML file.
 * Pinned ids that are never declared as a values item also get an item line in public_ids.xml,
 * because a public entry needs a declared resource.
 */
public class PublicXml {
    static final Map<String, String> TYPES = Map.of("StringRes", "string", "LayoutRes", "layout",
            "IdRes", "id", "DrawableRes", "drawable", "ColorRes", "color");

    public static void main(String[] args) throws IOException {
        Path res = Paths.get(args[1]);
        Map<String, Set<String>> defined = new HashMap<>();
        Set<String> idItems = new HashSet<>();
        Pattern valuesEntry = Pattern.compile("<(string|color|drawable|item)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern type = Pattern.compile("\\btype=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            // The previous run's own output is skipped, or its item lines would count as
            // definitions and keep stale ids alive.
            if (f.equals(res.resolve("values/public_ids.xml"))) continue;
            // Drops the configuration qualifier, so drawable-hdpi and drawable-v21 both count as
            // drawable.
            String dir = f.getParent().getFileName().toString().split("-")[0];
            String base = f.getFileName().toString();
            // Cuts at the first dot, so icon.9.png gives icon.
            base = base.contains(".") ? base.substring(0, base.indexOf('.')) : base;
            if (dir.equals("layout") || dir.equals("drawable") || dir.equals("color")) {
                defined.computeIfAbsent(dir, k -> new HashSet<>()).add(base);
            } else if (dir.equals("mipmap")) {
                defined.computeIfAbsent("mipmap", k -> new HashSet<>()).add(base);
            }
            if (!base.isEmpty() && f.toString().endsWith(".xml")) {
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                Matcher m = newId.matcher(text);
                while (m.find()) defined.computeIfAbsent("id", k -> new HashSet<>()).add(m.group(1));
                if (dir.equals("values")) {
                    Matcher e = valuesEntry.matcher(text);
                    while (e.find()) {
                        Matcher n = name.matcher(e.group(2));
                        if (!n.find()) continue;
                        String t = e.group(1);
                        if (t.equals("item")) {
                            Matcher tm = type.matcher(e.group(2));
                            if (!tm.find()) continue;
                            t = tm.group(1);
                            // Ids declared as items need no extra declaration in public_ids.xml.
                            if (t.equals("id")) idItems.add(n.group(1));
                        }
                        defined.computeIfAbsent(t, k -> new HashSet<>()).add(n.group(1));
                    }
                }
            }
        }
        String src = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Pattern cls = Pattern.compile("class (\\w+Res) \\{");
        Pattern field = Pattern.compile("public static final int (\\w+) = (\\d+);");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<Long> used = new HashSet<>();
        String current = null;
        for (String line : src.split("\n")) {
            Matcher c = cls.matcher(line);
            // Any class line resets the type; a Res class missing from TYPES gives null, so its
            // fields are skipped until the next known class.
            if (c.find()) current = TYPES.get(c.group(1));
            Matcher m = field.matcher(line);
            // A field counts only when its whole declaration sits on one line.
            if (current == null || !m.find()) continue;
            String n = m.group(1);
            long v = Long.parseLong(m.group(2));
            // Undefined names are left out, and when two constants share a number only the first
            // is written.
            if (!defined.getOrDefault(current, Collections.emptySet()).contains(n) || !used.add(v)) continue;
            // Example: 2131165184 is written as 0x7f070000.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", current, n, v));
            if (current.equals("id") && !idItems.contains(n)) {
                ids.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", n));
            }
        }
        // Files.write creates no folders, so values/ must already exist.
        Files.write(res.resolve("values/public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(res.resolve("values/public_ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }
}
