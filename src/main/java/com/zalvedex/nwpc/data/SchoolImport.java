/*
 * Command-line import that reads tab-separated lines from the file named by the nwpc.schoolFile
 * property (default RD_QualifiedSchool.txt), each describing a school and its contact. For each
 * line it inserts a postal address, then a school pointing to that address, then a user row of
 * type 2 and a contact linked to the new school id. An email row is inserted first when the email
 * field is non-empty. Each line creates a new school even when a school name repeats. Any
 * exception stops the loop at that line and prints its trace, and "done" still prints.
 */
package com.zalvedex.nwpc.data;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.School;
import com.zalvedex.nwpc.manager.PostalAddressManager;
import com.zalvedex.util.sql.ConnectionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SchoolImport {
	
	public static void main(String[] args) {
		
		try {

			File inputFile = new File(System.getProperty("nwpc.schoolFile", "RD_QualifiedSchool.txt"));
			BufferedReader reader = new BufferedReader(new FileReader(inputFile));
			String line = null;
			// The counter is printed before each line is parsed, so the last number shown
			// identifies the line being processed when an error occurs.
			int i = 1;
			while ((line = reader.readLine()) != null) {
				System.out.println(i++);
				// Needs at least ten columns: id, school name, contact first name, contact last
				// name, email, address1, address2, city, state, postal code. String.split drops
				// trailing empty strings, so a line whose last fields are empty also comes up
				// short and throws ArrayIndexOutOfBoundsException.
				String[] result = line.split("\t");
				String wordPowerId = result[0].trim();
				String schoolName = result[1].trim();
				String contactFirstName = result[2].trim();
				String contactLastName = result[3].trim();
				String contactEmail = result[4].trim();
				String address1 = result[5].trim();
				String address2 = result[6].trim();
				String city = result[7].trim();
				// State code is upper-cased, so "ca" is stored as "CA".
				String state = result[8].trim().toUpperCase();
				String postalCode = result[9].trim();
				
				School school = insertSchool(schoolName,address1,address2,city,state,postalCode);
				insertContact(school,wordPowerId,contactFirstName,contactLastName,contactEmail);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("done");
	}
	
	/**
	 * The address is inserted first because the school row needs its generated postal address id.
	 */
	private static School insertSchool(String schoolName,String address1,String address2,String city,String state,String postalCode) throws Exception {
		
		PostalAddress postalAddress = new PostalAddress();
		postalAddress.setAddress1(address1);
		postalAddress.setAddress2(address2);
		postalAddress.setCity(city);
		postalAddress.setStateCode(state);
		postalAddress.setPostalCode(postalCode);
		PostalAddressManager postalAddressManager = new PostalAddressManager();
		postalAddress.setPostalAddressId(postalAddressManager.insertPostalAddress(postalAddress));			
		School school = new School();
		school.setName(schoolName);
		school.setPostalAddress(postalAddress);
		
		// The batch inserts and then selects @@IDENTITY; executeUpdate consumes the insert's
		// update count, getMoreResults moves on to the SELECT, and its single row holds the new
		// school id.
		String query = "INSERT INTO school (school_name, postal_address_id) values(?,?);SELECT @@IDENTITY;";
		ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
		Connection connection = connectionFactory.getConnection();
		PreparedStatement statement = connection.prepareStatement(query);
		statement.setString(1,schoolName);
		statement.setInt(2,school.getPostalAddress().getPostalAddressId());
		statement.executeUpdate();
		statement.getMoreResults();
		ResultSet rs = statement.getResultSet();
		rs.next();
		school.setSchoolId(rs.getInt(1));
		rs.close();
		statement.close();
		connection.close();
		return school;
	}
	
	/**
	 * The file's wordPowerId is used as both user_id and contact_id, so the contact row and user
	 * row share the same key.
	 */
	private static Contact insertContact(School school,String wordPowerId,String contactFirstName,String contactLastName,String contactEmail) throws Exception {
		
		ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
		Connection connection = connectionFactory.getConnection();	
		
		String query = "INSERT INTO [user] (user_id, user_type_id, password) values(?,?,?)";
		PreparedStatement statement = connection.prepareStatement(query);
		statement.setString(1,wordPowerId);
		// Imported users get type 2 and the password "111"; CreateUserPasswords later replaces
		// passwords for types 2 and 3.
		statement.setInt(2,2);
		statement.setString(3,"111");
		statement.executeUpdate();					
		statement.close();
		
		Contact contact = new Contact();
		contact.setSchoolId(school.getSchoolId());
		contact.setContactId(wordPowerId);
		contact.setFirstName(contactFirstName);
		contact.setLastName(contactLastName);

		// An empty email field skips the email insert and leaves email_id out of the contact
		// insert.
		if (contactEmail.length() > 0) {

			// The -1 is overwritten by the generated id before the contact insert uses it.
			int emailId = -1;
			java.util.Date nownow = new java.util.Date();
			java.sql.Date now = new java.sql.Date(nownow.getTime());

			// Same insert-then-@@IDENTITY pattern as the school insert; create and modify dates
			// both get the current day, since java.sql.Date carries a date value.
			String query2 = "INSERT INTO email (email_address, opt_out, create_date, modify_date) values(?,?,?,?);SELECT @@IDENTITY;";
			PreparedStatement statement2 = connection.prepareStatement(query2);
			statement2.setString(1,contactEmail);
			statement2.setString(2,"N");
			statement2.setDate(3, now);
			statement2.setDate(4, now);
			statement2.executeUpdate();
			statement2.getMoreResults();
			ResultSet rs = statement2.getResultSet();
			rs.next();
			emailId = rs.getInt(1);
			rs.close();
			statement2.close();
			
			String query3 = "INSERT INTO contact (contact_id, first_name, last_name, school_id, will_attend, email_id) values(?,?,?,?,?,?)";
			PreparedStatement statement3 = connection.prepareStatement(query3);
			statement3.setString(1,contact.getContactId());
			statement3.setString(2,contact.getFirstName());
			statement3.setString(3,contact.getLastName());
			statement3.setInt(4,contact.getSchoolId());
			// Every imported contact gets will_attend set to "Y" in both branches.
			statement3.setString(5,"Y");
			statement3.setInt(6,emailId);
			statement3.executeUpdate();					
			statement3.close();
			
		} else {
			String query3 = "INSERT INTO contact (contact_id, first_name, last_name, school_id, will_attend) values(?,?,?,?,?)";
			PreparedStatement statement3 = connection.prepareStatement(query3);
			statement3.setString(1,contact.getContactId());
			statement3.setString(2,contact.getFirstName());
			statement3.setString(3,contact.getLastName());
			statement3.setInt(4,contact.getSchoolId());
			statement3.setString(5,"Y");
			statement3.executeUpdate();					
			statement3.close();
		}
			
		// A single connection serves the user, email and contact inserts for this line.
		connection.close();
		return contact;
	}
}
