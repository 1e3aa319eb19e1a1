// Rewrites a library's references to the old android.support classes to their AndroidX names,
// in place (build step for slidinguppanel 3.4.0, whose AndroidX build is not served).
import java.io.IOException;
import java.nio.file.*;
import java.util.stream.Stream;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Relocate {
    public static void main(String[] args) throws IOException {
        // ASM hands map() internal names with slashes, so the prefixes use / rather than dots;
        // names outside the three prefixes come back unchanged.
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // The substring index is the prefix length: android/support/v4/view/ViewCompat
                // drops its first 24 characters, keeps ViewCompat and becomes
                // androidx/core/view/ViewCompat.
                if (name.startsWith("android/support/v4/view/")) return "androidx/core/view/" + name.substring(24);
                if (name.startsWith("android/support/v4/widget/")) return "androidx/core/widget/" + name.substring(26);
                if (name.startsWith("android/support/v7/widget/")) return "androidx/recyclerview/widget/" + name.substring(26);
                return name;
            }
        };
        // Walks every subdirectory under args[0]; the try closes the stream.
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                // Flags 0: stack sizes and frames are copied as remapped, not recomputed.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(p, writer.toByteArray());
            }
        }
    }
}
