/*
 * Fills MAP once, in the static block, before main runs. main walks every path under the given
 * directory that ends in .class and skips any file whose raw bytes lack "android/support/". For
 * each remaining file it runs a ClassReader through a ClassRemapper into a ClassWriter and writes
 * the result over the same file. Only names whose outer class part is a key of MAP change; every
 * other name passes through untouched.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Rewrites, in place, the support-library class names that some served AARs were built against (rxlifecycle2's
 * RxAppCompatActivity, ARouter's Fragment, ...) to the AndroidX classes that stand for them, as Android's build
 * does with Jetifier. Run by build/unpack-aars.sh over the merged classes: java -cp ASM Jetify.java DIR
 */
public class Jetify {
    static final Map<String, String> MAP = new HashMap<>();
    /**
     * Keys and values are internal names with slashes, as ASM hands them to the remapper; a
     * repeated key would replace the earlier value.
     */
    static void m(String from, String to) { MAP.put(from, to); }
    static {
        for (String a : new String[]{"CallSuper","CheckResult","ColorInt","ColorRes","DimenRes","DrawableRes","FloatRange","IdRes","NonNull","Nullable","RequiresApi","RestrictTo"})
            m("android/support/annotation/" + a, "androidx/annotation/" + a);
        m("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        m("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        m("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat");
        m("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat");
        m("android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment");
        // Keys match only whole outer class names, so this entry leaves
        // android/support/v4/app/FragmentActivity and FragmentManager alone, which is why they
        // have their own entries.
        m("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        m("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity");
        m("android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager");
        m("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        for (String v : new String[]{"NestedScrollingChild","NestedScrollingChildHelper","NestedScrollingParent","NestedScrollingParentHelper","ScrollingView","ViewCompat"})
            m("android/support/v4/view/" + v, "androidx/core/view/" + v);
        m("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        m("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        m("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity");
        m("android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment");
        m("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Nested classes keep their suffix: android/support/v4/app/Fragment$SavedState
                // splits at the first '$' into the Fragment key and "$SavedState", giving
                // androidx/fragment/app/Fragment$SavedState; a '$' at index 0 means the whole name
                // is looked up.
                int i = name.indexOf('$');
                String outer = i > 0 ? name.substring(0, i) : name;
                return MAP.containsKey(outer) ? MAP.get(outer) + name.substring(outer.length()) : name;
            }
        };
        byte[] marker = "android/support/".getBytes(StandardCharsets.UTF_8);
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                byte[] bytes = Files.readAllBytes(file);
                // A quick byte search over the class file text, so classes that name no support
                // class are never rewritten.
                if (!contains(bytes, marker)) continue;
                // With flag 0 the writer computes no frames or max sizes but keeps those it reads,
                // with names remapped, so it never has to load the renamed classes.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }

    static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            // Tries each start in turn: for the 16-byte marker against a 1000-byte class, starts
            // run from 0 to 984, stopping at the first full match.
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }
}
