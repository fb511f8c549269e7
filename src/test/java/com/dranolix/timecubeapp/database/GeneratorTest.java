/*
 * Runs the DAO generator in a child JVM whose working directory is a temporary folder, because it
 * writes relative to that directory. It checks that 20 source files appear under the testdatabase
 * package and then compiles them with the system Java compiler against greenDAO's runtime. jarOf
 * supplies the classpath entries for both steps.
 */
package com.dranolix.timecubeapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/** The DAO generator writes its schema's classes, and they compile. */
public class GeneratorTest {
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    @Test
    public void generatorWritesClassesThatCompile() throws Exception {
        // Generator writes under its working directory, so it runs in its own JVM inside a temporary one.
        File work = mTemp.newFolder("work");
        // The generator's output root under the working directory; the generated package is read
        // from here later.
        File out = new File(work, "app/src/main/java");
        assertTrue(out.mkdirs());
        // by name, so that this file compiles while com/brinovia is still left out of the build
        Class<?> generator = Class.forName("com.brinovia.android.daogenerator.Generator");
        // Classpath for the child JVM: the generator's own location plus those of greenDAO's
        // generator and FreeMarker.
        String cp = jarOf(generator) + File.pathSeparator + jarOf(de.greenrobot.daogenerator.DaoGenerator.class)
                + File.pathSeparator + jarOf(freemarker.template.Configuration.class);
        File log = mTemp.newFile("generator.log");
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", cp, generator.getName()).directory(work).redirectErrorStream(true)
                .redirectOutput(log).start();
        // The child's combined output, read back from the log, becomes the failure message if the
        // exit code is not 0.
        assertEquals(new String(Files.readAllBytes(log.toPath())), 0, run.waitFor());

        File pkg = new File(out, "com/dranolix/timecubeapp/testdatabase");
        List<String> sources = new ArrayList<>();
        try (Stream<java.nio.file.Path> files = Files.list(pkg.toPath())) {
            // Sorted so that the compiler gets a stable file order.
            sources.addAll(files.map(Object::toString).sorted().collect(Collectors.toList()));
        }
        // The schema must yield exactly 20 files in the package, DraftApprovalDao among them.
        assertEquals(20, sources.size());
        assertTrue(new File(pkg, "DraftApprovalDao.java").isFile());

        List<String> args = new ArrayList<>();
        args.add("-d");
        args.add(mTemp.newFolder("classes").getPath());
        args.add("-cp");
        // Compiled only against greenDAO's runtime and the jar that holds android.database.Cursor.
        args.add(jarOf(de.greenrobot.dao.AbstractDao.class) + File.pathSeparator + jarOf(android.database.Cursor.class));
        args.add("-nowarn");
        args.addAll(sources);
        // The system compiler returns 0 when every source compiles; with null streams its
        // diagnostics go to the standard streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    private static String jarOf(Class<?> cls) throws Exception {
        // The code source location is the jar or class directory the class was loaded from, and
        // toURI turns escaped characters back into a usable path.
        return new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
