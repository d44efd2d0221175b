/*
 * Walks src/main/java for files ending in BeanInfo.java and builds one dynamic test for each,
 * named by its simple class name. Each test loads the class by the name taken from its path,
 * creates an instance, and checks that it gives property descriptors and a 16x16 colour icon.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.beans.BeanInfo;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Every *BeanInfo in the source tree. */
class BeanInfoTest {

    @TestFactory
    List<DynamicTest> propertiesAndIconOfEveryBeanInfo() throws IOException {
        List<DynamicTest> tests = new ArrayList<>();
        for (String root : new String[] {"src/main/java"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                for (Path p : files.filter(f -> f.toString().endsWith("BeanInfo.java")).collect(Collectors.toList())) {
                    // The path relative to the root becomes the class name, so
                    // com/x/YBeanInfo.java turns into com.x.YBeanInfo; only '/' is replaced, so
                    // this holds for paths whose separator is '/'.
                    String info = Paths.get(root).relativize(p).toString().replace('/', '.').replaceAll("\\.java$", "");
                    tests.add(DynamicTest.dynamicTest(info.substring(info.lastIndexOf('.') + 1), () -> {
                        // The class must load and have a public no-argument constructor, otherwise
                        // this dynamic test fails before its assertions.
                        BeanInfo bi = (BeanInfo) Class.forName(info).newInstance();
                        assertNotNull(bi.getPropertyDescriptors(), "property descriptors");
                        assertNotNull(bi.getIcon(BeanInfo.ICON_COLOR_16x16), "16x16 colour icon");
                    }));
                }
            }
        }
        return tests;
    }
}
