/*
 * Pins each resource the res folders define to the id that R.java gives it, so that aapt's output
 * agrees with that R.java. It reads R.java line by line into a map from type/name to hex id, then
 * walks each res folder to find which resources exist. Files under values folders are parsed with
 * collect(); every other file counts under its folder's type. It writes public.xml entries only
 * for R.java entries that some res folder defines, plus every R.java id, and all ids again into
 * ids.xml.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step run before aapt: pins every resource that the res folders define to the id that the
 * given R.java holds for it, so that the compiled resources and R.java agree. Writes
 * values/public.xml and values/ids.xml (every id of R.java) into the output res folder.
 * Usage: java tools/GenPublic.java R.java outRes res...
 */
public class GenPublic {
    private static final Set<String> VALUE_TYPES = Set.of("color", "string", "dimen", "style", "attr",
            "drawable", "bool", "integer", "array", "string-array", "integer-array", "plurals");

    public static void main(String[] args) throws Exception {
        Map<String, String> ids = new LinkedHashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = field.matcher(line);
            // Styleable fields are index arrays and offsets rather than resource ids, so they are
            // not pinned; their attrs come in through collect() instead.
            if (f.find() && !"styleable".equals(type)) {
                ids.put(type + "/" + f.group(1), f.group(2));
            }
        }
        Set<String> defined = new TreeSet<>();
        for (int i = 2; i < args.length; i++) {
            File[] dirs = new File(args[i]).listFiles();
            for (File dir : dirs == null ? new File[0] : dirs) {
                // The type is the folder name before any qualifier, so drawable-hdpi and drawable
                // both give drawable.
                String t = dir.getName().split("-")[0];
                for (File file : dir.listFiles()) {
                    if (t.equals("values")) {
                        collect(file, defined);
                    } else {
                        // Strips the extension along with any nine-patch suffix, so btn.9.png and
                        // btn.png both give drawable/btn.
                        defined.add(t + "/" + file.getName().replaceAll("(\\.9)?\\.\\w+$", ""));
                    }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<String> pinnedTypes = new TreeSet<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (String d : defined) {
            // R.java turns dots in a name into underscores, so the lookup key uses underscores
            // while the value keeps the real name: style/Theme.App is found under style/Theme_App
            // and written back as Theme.App.
            names.put(d.replace('.', '_'), d);
        }
        for (Map.Entry<String, String> e : ids.entrySet()) {
            String[] tn = e.getKey().split("/");
            // Ids are pinned whether or not a res file defines them, because ids.xml declares each
            // of them.
            if (tn[0].equals("id")) {
                idx.append("    <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            } else if (!names.containsKey(e.getKey())) {
                continue;
            }
            // For an id that no res file defines, the R.java key itself is used, and cutting off
            // "id/" leaves the field name.
            String name = names.getOrDefault(e.getKey(), e.getKey()).substring(tn[0].length() + 1);
            pinnedTypes.add(tn[0]);
            pub.append("    <public type=\"").append(tn[0]).append("\" name=\"").append(name)
                    .append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        for (String d : defined) {
            // Only the type is checked, so this throws when a defined resource's type has no
            // pinned entry at all.
            if (!pinnedTypes.contains(d.split("/")[0])) {
                throw new IllegalStateException("no resource of type " + d + "'s type is in R.java");
            }
        }
        File values = new File(args[1], "values");
        values.mkdirs();
        Files.writeString(new File(values, "public.xml").toPath(), pub.append("</resources>\n"));
        Files.writeString(new File(values, "ids.xml").toPath(), idx.append("</resources>\n"));
    }

    private static void collect(File file, Set<String> defined) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            String tag = e.getTagName();
            // Attrs declared inside a styleable are R.attr resources of their own.
            if (tag.equals("declare-styleable")) {
                NodeList attrs = e.getElementsByTagName("attr");
                for (int j = 0; j < attrs.getLength(); j++) {
                    defined.add("attr/" + ((Element) attrs.item(j)).getAttribute("name"));
                }
            } else if (tag.equals("item")) {
                defined.add(e.getAttribute("type") + "/" + e.getAttribute("name"));
            } else if (VALUE_TYPES.contains(tag)) {
                // Both string-array and integer-array become the array type, which is how R.java
                // files them.
                defined.add(tag.replaceAll(".*-array", "array") + "/" + e.getAttribute("name"));
            }
        }
    }
}
