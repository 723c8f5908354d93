/*
 * Captures what CodePreProcessor.process prints to standard output and checks that it holds one
 * expected row, lacks a given code, and equals the bundled geo_code_mapping.csv exactly.
 */
package com.melnoto.odx.data.geocode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.val;
import org.junit.jupiter.api.Test;

class CodePreProcessorTest {
    @Test
    void printsMappingOfSampleFiles() throws Exception {
        val out = new ByteArrayOutputStream();
        val stdout = System.out;
        // Autoflush plus UTF-8 keeps the Chinese names intact when the buffer is decoded below.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            new CodePreProcessor().process();
        } finally {
            // Restored in finally so a throwing process call still leaves System.out working for
            // other tests.
            System.setOut(stdout);
        }
        val printed = out.toString(StandardCharsets.UTF_8);

        assertTrue(printed.contains("002001001,999077,九龙半岛,3\n"));
        assertFalse(printed.contains("430000"));
        // 随附的对应表即为样例文件的输出
        assertEquals(Files.readString(Path.of("src/main/resources/geo_code_mapping.csv")), printed);
    }
}
