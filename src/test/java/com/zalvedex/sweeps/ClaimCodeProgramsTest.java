/*
 * Runs the two sweepstakes claim code programs through their main methods. One writes new codes to
 * the file named by the claimCodes.file property; the other prints today's code from the in-memory
 * sweeps database and whether it checks as valid.
 */
package com.zalvedex.sweeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.zalvedex.sweeps.dao.ClaimCodeManager;

/** The sweepstakes' claim code programs: a file of new codes, and the code of the day from the sweeps database. */
public class ClaimCodeProgramsTest {

    @Test
    public void createClaimCodesWritesThirtyCodesToTheFileItIsGiven() throws Exception {
        File file = new File("target/sweepsClaimCodes.txt");
        // Removes any earlier file so the count below sees only this run's output.
        file.delete();
        System.setProperty("claimCodes.file", file.getPath());
        try {
            CreateClaimCodes.main(new String[0]);
        } finally {
            System.clearProperty("claimCodes.file");
        }
        List<String> codes = Files.readAllLines(file.toPath());
        assertEquals(30, codes.size());
        // Only the last of the 30 lines is checked against six uppercase letters or digits.
        assertTrue(codes.toString(), codes.get(29).matches("[A-Z0-9]{6}"));
    }

    @Test
    public void claimCodeManagerPrintsTodaysCodeAndItsCheck() throws Exception {
        System.setProperty("db.mode", "mem");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured in memory with autoflush on, and System.out is restored in finally
        // even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ClaimCodeManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Today's Claim CodeT0DAY7") && printed.toString().contains("Claim is valid true"));
    }
}
