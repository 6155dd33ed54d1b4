/*
 * Command-line export that writes one tab-separated line per contact, joined to its user, school
 * and the school's postal address, followed by one line per student at that contact's school. The
 * output path comes from system property nwpc.contactFile, defaulting to WordPowerSchoolReps.csv.
 * Student lines begin with nine tabs so the student names land in the columns after the contact
 * fields.
 */
package com.zalvedex.nwpc.data;

import com.zalvedex.util.sql.ConnectionFactory;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

// Export every contact with password, school and address, followed by the school's students, as tab-separated lines
public class GetContactData {

	public static void main(String[] args) {
		try {
			
			BufferedWriter bfw = new BufferedWriter(new FileWriter(System.getProperty("nwpc.contactFile", "WordPowerSchoolReps.csv")));
			ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
			Connection connection = connectionFactory.getConnection();
			
			// Inner joins: a contact without a matching user row, school or postal address does
			// not appear in the export.
			String query = "SELECT c.contact_id, u.[password], c.first_name, c.last_name, sc.school_name, pa.address1, pa.address2, pa.city, pa.state_code, pa.postal_code FROM contact c, school sc, postal_address pa, [user] u WHERE c.school_id = sc.school_id AND c.contact_id = u.user_id AND sc.postal_address_id = pa.postal_address_id";
			PreparedStatement statement = connection.prepareStatement(query);
			ResultSet rs = statement.executeQuery();

			while (rs.next()) {
				String contactId = rs.getString("contact_id");
				String password = rs.getString("password");
				String firstName = rs.getString("first_name");
				String lastName = rs.getString("last_name");
				String schoolName = rs.getString("school_name");
				String address1 = rs.getString("address1");
				String address2 = rs.getString("address2");
				String city = rs.getString("city");
				String stateCode = rs.getString("state_code");
				String postalCode = rs.getString("postal_code");
				
				// Nine fields are written, in order id, password, first and last name, school
				// name, address1, city, state and postal code; address2 is not among them, and a
				// null column prints as "null".
				bfw.write(contactId + "\t" + password + "\t" + firstName + "\t" + lastName + "\t" + schoolName + "\t" + address1 + "\t" + city + "\t" + stateCode + "\t" + postalCode);
				bfw.newLine();
				
				// Students are found through the contact's school, so contacts sharing a school
				// each repeat that school's full student list.
				String query2 = "SELECT s.first_name, s.last_name FROM student s, school sc, contact c WHERE sc.school_id = s.school_id AND sc.school_id = c.school_id AND c.contact_id = ?";
				PreparedStatement statement2 = connection.prepareStatement(query2);
				statement2.setString(1,contactId);
				ResultSet rs2 = statement2.executeQuery();

				while (rs2.next()) {
					String studentFirstName = rs2.getString("first_name");
					String studentLastName = rs2.getString("last_name");
					// Nine tabs skip the nine contact columns, putting the student's first and
					// last name in columns 10 and 11.
					bfw.write("\t\t\t\t\t\t\t\t\t" + studentFirstName + "\t" + studentLastName);
					bfw.newLine();
				}
				
				rs2.close();
				statement2.close();
			}
			rs.close();
			statement.close();
			connection.close();
			// The buffered writer is flushed and closed only after every row and the database
			// resources are done.
			bfw.flush();
			bfw.close();
			System.out.println("Done");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
