/*
 * Maven goal that reports project classes that no other project class depends on. execute scans
 * the build output directory for .class files and maps each relative path to a dotted class name.
 * It reads each file's dependencies with the analyzer's ASM visitor and marks every dependency in
 * a DependencyGraph. Self-references are skipped, so a class counts as referenced only when
 * another scanned class uses it. Names left unmarked are logged as errors, but the goal does not
 * throw for them.
 */
package net.sf.zalrafen.unclasses;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.shared.dependency.analyzer.asm.DependencyClassFileVisitor;
import org.codehaus.plexus.util.DirectoryScanner;

/**
 * @goal unclasses
 */
public class UnclassesMojo extends AbstractMojo {
    /**
     * This is six, the length of the suffix trimmed from each path in getClassName.
     */
    private static final int FILE_SUFFIX_LENGTH = ".class".length();
    private static final String[] CLASS_FILE_PATTERNS = new String[] {"**/*.class"};
    
    /**
     * @parameter expression="${project.build.outputDirectory}"
     * @required
     */
    private File classesDirectory;

    public void execute() throws MojoFailureException {
        String[] paths = findClassFiles();
        Map<String, String> fileClassNames = getFileClassNames(paths);
        Collection<String> unreferenced = getUnreferencedClassNames(fileClassNames);
        if (!unreferenced.isEmpty()) {
            logUnreferenced(unreferenced);
        }
    }

    Collection<String> getUnreferencedClassNames(Map<String, String> fileClassNames) throws MojoFailureException {
        DependencyGraph graph = new DependencyGraph(fileClassNames.values());
        
        for (Map.Entry<String, String> entry : fileClassNames.entrySet()) {
            String classFile = entry.getKey();
            String className = entry.getValue();
            for (String dependency : getDependencies(classFile, className)) {
                // Skipping the class's own name keeps it from counting as its own reference.
                if (!className.equals(dependency)) {
                    graph.reference(dependency);
                }
            }
        }

        return graph.getUnreferenced();
    }

    private String[] findClassFiles() {
        DirectoryScanner scanner = new DirectoryScanner();
        scanner.setBasedir(classesDirectory);
        scanner.setIncludes(CLASS_FILE_PATTERNS);
        scanner.scan();
        return scanner.getIncludedFiles();
    }

    Collection<String> getDependencies(String classFile, String className) throws MojoFailureException {
        DependencyClassFileVisitor visitor = new DependencyClassFileVisitor();
        try {
            // Paths from the scanner are relative to classesDirectory, so the file is resolved
            // against it.
            InputStream in = new FileInputStream(new File(classesDirectory, classFile));
            try {
                visitor.visitClass(className, in);
            } finally {
                // The stream is closed in finally so it is released even if visiting fails.
                in.close();
            }
        }
        catch (IOException e) {
            throw new MojoFailureException(e, "Execution failed", "Failed to read project class files");
        }
        return visitor.getDependencies();
    }

    private void logUnreferenced(Collection<String> unreferenced) {
        getLog().error("Unreferenced project classes:");
        for (String className : unreferenced) {
            getLog().error(" " + className);
        }
    }

    private Map<String, String> getFileClassNames(String[] paths) {
        Map<String, String> result = new HashMap<String, String>(paths.length);
        for (String path : paths) {
            String className = getClassName(path);
            result.put(path, className);
        }
        return result;
    }

    private String getClassName(String classFilePath) {
        // For example, a/b/Foo.class on a system with a '/' separator becomes a/b/Foo and then
        // a.b.Foo. Nested class files keep their '$', as in Outer$Inner.
        String className = classFilePath.substring(0, classFilePath.length() - FILE_SUFFIX_LENGTH);
        return className.replace(File.separatorChar, '.');
    }
}
