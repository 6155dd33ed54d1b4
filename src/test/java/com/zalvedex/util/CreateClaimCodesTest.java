/*
 * Runs the claim-code program with its output file redirected under target, then checks what it
 * left: thirty lines, each six upper-case letters or digits.
 */
package com.zalvedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** CreateClaimCodes writes 30 six-character claim codes, one a line, to the file it is given. */
public class CreateClaimCodesTest {

    @Test
    public void writesThirtyCodesOfLettersAndDigits() throws Exception {
        File file = new File("target/claimCodes.txt");
        // Deleting first means a file left by an earlier run cannot make the checks below pass.
        file.delete();
        System.setProperty("claimCodes.file", file.getPath());
        try {
            CreateClaimCodes.main(new String[0]);
        } finally {
            System.clearProperty("claimCodes.file");
        }
        List<String> codes = Files.readAllLines(file.toPath());
        assertEquals(30, codes.size());
        for (String code : codes) {
            assertTrue(code, code.matches("[A-Z0-9]{6}"));
        }
    }
}
