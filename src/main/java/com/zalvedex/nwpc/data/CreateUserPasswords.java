/*
 * Command-line tool that gives each user of user type 2 or 3 a new random password. It reads the
 * matching user ids, and for each row runs an update setting the password to a random word from a
 * fixed list followed by two random digits. An error prints its stack trace, and the run still
 * prints "done".
 */
package com.zalvedex.nwpc.data;

import com.zalvedex.util.sql.ConnectionFactory;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Random;

// Generate random passwords for all user accounts of user types 2 and 3
public class  CreateUserPasswords {

	public static void main(String[] args) {
		try {
			
			// SecureRandom supplies both the word choice and the two digits.
			Random random = new SecureRandom();
			
			String[] wordArray = 
				new String[] {"abscond","probity","proclivity","ellucid","jocund","firmament","beholden","polyglot","collude",
					"clemency","ebullient","adamant","bonhomie","kismet","facetious","restive","panache","alacrity","bravura",
					"vivify","sonorous","laconic","sylvan","melange","salutary","scrabble","limn","mollify","benignant","verdant",
					"diadem","conspectus","salmagundi","caesura","expeditious","verbiage","alfresco","plethora","tutelage","fillip",
					"apothegm","amalgam","redact","hyperbole","requisite","equipoise","succor","staid","exemplar","digerati","sagacious",
					"sartorial","nimbus","luminary","imbue","rictus","scintilla","interregnum","circumambient","bromide"};

			ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
			Connection connection = connectionFactory.getConnection();
			
			String query = "SELECT user_id FROM [user] WHERE user_type_id = 2 OR user_type_id = 3";
			PreparedStatement statement = connection.prepareStatement(query);

			ResultSet rs = statement.executeQuery();

			// The updates run on the same connection while this result set is still open, so the
			// driver must allow a second statement during iteration.
			while (rs.next()) {
				String userId = rs.getString("user_id");
				// nextInt(9) returns 0 to 8, so each digit falls in that range; a chosen word
				// followed by draws 4 and 7 becomes that word with "47" appended.
				String password = wordArray[random.nextInt(wordArray.length)] + random.nextInt(9) + random.nextInt(9);
				
				// Each user id gets its own prepared statement, closed right after its single
				// update.
				String query2 = "UPDATE [user] SET password = ? WHERE user_id = ?";
				PreparedStatement statement2 = connection.prepareStatement(query2);
				statement2.setString(1,password);
				statement2.setString(2,userId);
				statement2.executeUpdate();					
				statement2.close();
			}
			rs.close();
			statement.close();
			connection.close();
		} catch (Exception e) {
			// The exception ends the loop at the failing row; the message "done" is printed either
			// way.
			e.printStackTrace();
		}
		System.out.println("done");
	}
	
}
