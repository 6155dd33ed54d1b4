/*
 * Generates random six-character codes from uppercase letters and digits and writes them one per
 * line to a text file; main makes 30 codes and writes them to the file named by the
 * claimCodes.file system property, or to a built-in default path.
 */
package com.zalvedex.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/** This class contains the methods to generate the list of gift codes.
 */
public class CreateClaimCodes 
{

	/**
	 * Its 36 symbols match the bound passed to nextInt, so each index from 0 to 35 picks exactly
	 * one character.
	 */
	public final static String GIFTCODE_CHARS    = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/** Generates a list of gift codes containing quantity of codes.
	 * It returns an ArrayList of six-character codes made of chars and digits.
	 * @param quantity - Number of gift codes to generate.
	 * @return ArrayList
	 */
	public static ArrayList generateGiftCodes(int quantity) 
	{


		ArrayList giftCodeList = new ArrayList();

		// SecureRandom makes codes hard to predict; with 36^6, about 2.18 billion combinations,
		// repeats are unlikely, but nothing checks for them, so the list can hold duplicates.
		Random random = new SecureRandom();
		// A zero or negative quantity returns an empty list.
		for (int i = 0; i < quantity; i++) 
		{
			StringBuffer codeStr = new StringBuffer();
			for (int j = 0; j < 6; j++)
			{
				int alhpaIx = random.nextInt(36);
				char nextAlpha = CreateClaimCodes.GIFTCODE_CHARS.charAt(alhpaIx);
				codeStr.append(nextAlpha);
			}
			giftCodeList.add(codeStr.toString());
		}

		return giftCodeList;
	}

	public static void createGiftCodeFile(ArrayList giftCodeList)
	{
	
		File gifCodeFile          = null;
		OutputStreamWriter osw    = null;
		FileOutputStream fos      = null;
		BufferedWriter   bfw      = null;
		boolean fileOpen          = false;

		String fileName = System.getProperty("claimCodes.file", "d:/Documents and Settings/someuser/My Documents/Work Items/Sweeps/March Daily Cash/claimCodes.txt");
		gifCodeFile = new File(fileName);

		try
		{

			fos = new FileOutputStream (gifCodeFile);
	
			// No charset is given, so the platform default encoding is used.
			osw = new OutputStreamWriter(fos);
	    
	        bfw          = new BufferedWriter (osw);
	        fileOpen     = true;
	        
	        Iterator listIter = giftCodeList.iterator();
			
			while (listIter.hasNext())
			{
				String giftCode = (String) listIter.next();
			
				bfw.write (giftCode);
				bfw.newLine();
			}
		}
		catch (Exception e)
		{
			// Failures are printed and swallowed, so the caller gets no sign that the file is
			// missing or incomplete.
			e.printStackTrace();
		}
		finally  
		{
			// fileOpen is set only after the whole writer chain is built, so close runs only then;
			// closing bfw also closes osw and fos beneath it.
			if (fileOpen && (bfw != null)) 
			{
				try 
				{
					bfw.close ();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void main(String[] args) 
	{
		ArrayList giftCodeList = new ArrayList();
		
		giftCodeList = generateGiftCodes(30);
		giftCodeList.iterator();
		
		createGiftCodeFile(giftCodeList);

	}

	 
}
