package pl.normetia.tola.gwt.example;

import com.google.gwt.dev.GWTCompiler;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Runs GWT 1.5.3's compiler on Java 17. The compiler finds sources only through the URLs of the
 * context class loader, and its JDT can't read Java 17 class files, so JRE classes are answered
 * with their release-8 signatures from lib/ct.sym.
 */
public class GwtCompile {

    public static void main(String[] args) throws Exception {
        String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[path.length];
        for (int i = 0; i < path.length; i++) {
            urls[i] = new File(path[i]).toURI().toURL();
        }
        File ctSym = new File(System.getProperty("java.home"), "lib/ct.sym");
        final Map<String, URL> release8 = new HashMap<String, URL>();
        ZipFile zip = new ZipFile(ctSym);
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
            String name = e.nextElement().getName();
            String[] parts = name.split("/", 3);
            if (parts.length == 3 && parts[0].contains("8") && name.endsWith(".sig")) {
                String classFile = parts[2].substring(0, parts[2].length() - 4) + ".class";
                release8.put(classFile, new URL("jar:" + ctSym.toURI() + "!/" + name));
            }
        }
        zip.close();
        ClassLoader loader = new URLClassLoader(urls, GwtCompile.class.getClassLoader()) {
            @Override
            public URL getResource(String name) {
                URL url = super.getResource(name);
                if (url != null && "jrt".equals(url.getProtocol()) && release8.containsKey(name)) {
                    return release8.get(name);
                }
                return url;
            }
        };
        Thread.currentThread().setContextClassLoader(loader);
        GWTCompiler.main(args);
    }
}
