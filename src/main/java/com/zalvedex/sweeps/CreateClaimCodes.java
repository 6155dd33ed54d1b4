/*
 * Generates random six-character claim codes and writes them one per line to a text file. main
 * chains the two static methods: generateGiftCodes builds the list, then createGiftCodeFile writes
 * it. Errors during writing are printed rather than thrown.
 */
package com.zalvedex.sweeps;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class CreateClaimCodes {

    // 6-character claim codes
    public static final String GIFTCODE_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "0123456789";

    /**
     * Generates an array of 6-character string claim codes
     *
     * @param quantity int
     * @return ArrayList
     */
    public static ArrayList generateGiftCodes(int quantity) {
        ArrayList giftCodeList = new ArrayList();
        // SecureRandom is used for the character picks, and a new instance is made on each call.
        Random random = new SecureRandom();
        // A quantity of zero or less skips the loop and returns an empty list. Codes are not
        // compared, so the list can hold repeats.
        for (int i = 0; i < quantity; i++) {
            StringBuffer codeStr = new StringBuffer();
            for(int j=0; j < 6; j++){
                // The bound 36 equals the length of GIFTCODE_CHARS (26 letters plus 10 digits), so
                // index 0 gives 'A' and 35 gives '9'. Six picks give 36^6, about 2.18 billion,
                // possible codes.
                int alhpaIx = random.nextInt(36);
                char nextAlpha =
                    CreateClaimCodes.GIFTCODE_CHARS.charAt(alhpaIx);
                codeStr.append(nextAlpha);
            }
            giftCodeList.add(codeStr.toString());
        }
        return giftCodeList;
    }

    /**
     * Writes gift codes to a text file. Hard-coded
     *
     * @param giftCodeList ArrayList
     */
    public static void createGiftCodeFile(ArrayList giftCodeList) {
        File gifCodeFile = null;
        OutputStreamWriter osw = null;
        FileOutputStream fos = null;
        BufferedWriter bfw = null;
        boolean fileOpen = false;

        // the file named by -DclaimCodes.file, else claimCodes.txt in the working directory
        String fileName = System.getProperty("claimCodes.file", "claimCodes.txt");
        gifCodeFile = new File(fileName);
        try {
            // FileOutputStream replaces any existing file of that name. The writer uses the
            // platform default charset, which covers these ASCII-only codes.
            fos = new FileOutputStream(gifCodeFile);
            osw = new OutputStreamWriter(fos);
            bfw = new BufferedWriter(osw);
            fileOpen = true;
            Iterator listIter = giftCodeList.iterator();
            while(listIter.hasNext()) {
               String giftCode = (String) listIter.next();
               bfw.write(giftCode);
               bfw.newLine();
            }


        }
        catch (Exception e) {
            e.printStackTrace();
        }
	    finally {
	        // fileOpen turns true only after all three streams are built. Closing the
	        // BufferedWriter flushes the buffered codes and closes the wrapped writer and stream
	        // with it.
	        if (fileOpen) {
	            if (bfw!=null) {
	                try {
	                    bfw.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
	            }
	        }
	    }
    }

    public static void main(String[] args) {
		ArrayList giftCodeList = new ArrayList();

		// Writes 30 codes to the file chosen by the claimCodes.file property.
		giftCodeList = CreateClaimCodes.generateGiftCodes(30);

		CreateClaimCodes.createGiftCodeFile(giftCodeList);
	}
}
