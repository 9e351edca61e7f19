import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Registers ARouter's route tables at build time, as ARouter's Gradle plugin (arouter-register) does on Android: it
 * finds every ARouter$$Root$$*, ARouter$$Providers$$* and ARouter$$Interceptors$$* class on the class path (the
 * app's classes and the libraries', arouter-api's own tables included) and writes a copy of LogisticsCenter whose
 * loadRouterMap() calls register("<table class>") for each one; the first call sets registerByPlugin, so
 * LogisticsCenter.init never scans dex files (Robolectric has none). The copy goes into the app's classes, ahead of
 * the library's on the class path. Run by app/pom.xml after compiling: java -cp ASM ARouterRegister.java OUT CLASSPATH
 */
public class ARouterRegister {
    static final String ROUTES = "com/alibaba/android/arouter/routes/";
    static final String TEMPLATE = "com/alibaba/android/arouter/facade/template/";
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter.class";

    public static void main(String[] args) throws IOException {
        Path out = Path.of(args[0]).toAbsolutePath().normalize();
        TreeSet<String> tables = new TreeSet<>();
        byte[] center = null;
        for (String entry : args[1].split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path path = Path.of(entry).toAbsolutePath().normalize();
            boolean own = path.equals(out);   // holds the copy an earlier run wrote, never the library's class
            if (Files.isDirectory(path)) {
                Path routes = path.resolve(ROUTES);
                if (Files.isDirectory(routes)) {
                    try (Stream<Path> files = Files.list(routes)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            addTable(tables, file.getFileName().toString(), Files.readAllBytes(file));
                        }
                    }
                }
                Path copy = path.resolve(CENTER);
                if (!own && center == null && Files.isRegularFile(copy)) center = Files.readAllBytes(copy);
            } else if (Files.isRegularFile(path) && entry.endsWith(".jar")) {
                try (ZipFile zip = new ZipFile(path.toFile())) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry z = e.nextElement();
                        String name = z.getName();
                        if (name.startsWith(ROUTES) && name.indexOf('/', ROUTES.length()) < 0) {
                            addTable(tables, name.substring(ROUTES.length()), read(zip, z));
                        } else if (center == null && name.equals(CENTER)) {
                            center = read(zip, z);
                        }
                    }
                }
            }
        }
        if (center == null) throw new IllegalStateException("LogisticsCenter (arouter-api) is not on the class path");
        Path target = out.resolve(CENTER);
        Files.createDirectories(target.getParent());
        Files.write(target, inject(center, new ArrayList<>(tables)));
        System.out.println("ARouter: registered " + tables.size() + " route tables in LogisticsCenter.loadRouterMap");
    }

    /** A table class: one of the generated prefixes and implementing the matching template interface. */
    static void addTable(TreeSet<String> tables, String fileName, byte[] bytes) {
        if (!fileName.endsWith(".class")) return;
        ClassReader reader = new ClassReader(bytes);
        for (String in : reader.getInterfaces()) {
            if ((fileName.startsWith("ARouter$$Root$$") && in.equals(TEMPLATE + "IRouteRoot"))
                    || (fileName.startsWith("ARouter$$Providers$$") && in.equals(TEMPLATE + "IProviderGroup"))
                    || (fileName.startsWith("ARouter$$Interceptors$$") && in.equals(TEMPLATE + "IInterceptorGroup"))) {
                tables.add(reader.getClassName().replace('/', '.'));
            }
        }
    }

    static byte[] inject(byte[] center, List<String> tables) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(center).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
                if (!name.equals("loadRouterMap") || !descriptor.equals("()V")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (String table : tables) {
                                super.visitLdcInsn(table);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                        "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }

    static byte[] read(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return in.readAllBytes();
        }
    }
}
