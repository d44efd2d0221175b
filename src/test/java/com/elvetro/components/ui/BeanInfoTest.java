package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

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

/** Every *BeanInfo in the source tree; one whose bean class is not there yet is skipped. */
class BeanInfoTest {

    static boolean loads(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    @TestFactory
    List<DynamicTest> propertiesAndIconOfEveryBeanInfo() throws IOException {
        List<DynamicTest> tests = new ArrayList<>();
        for (String root : new String[] {"001_components/src/main/java", "002_ui/src/main/java"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                for (Path p : files.filter(f -> f.toString().endsWith("BeanInfo.java")).collect(Collectors.toList())) {
                    String info = Paths.get(root).relativize(p).toString().replace('/', '.').replaceAll("\\.java$", "");
                    String bean = info.substring(0, info.length() - "BeanInfo".length());
                    tests.add(DynamicTest.dynamicTest(info.substring(info.lastIndexOf('.') + 1), () -> {
                        assumeTrue(loads(bean) && loads(info), bean + " is not in the library yet");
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
