/*
 * Reads a tab-separated file of students, one per line, and writes each row to the database as a
 * postal address, a student user and student row, then a parent user and parent row. main splits
 * the columns and passes them to insertStudent. The Student it returns carries the new id and the
 * address id, and insertParent reuses both. Both insert methods draw ids from the shared
 * userIdSet, so no id is handed out twice in one run. Any exception ends the whole import at that
 * row, and rows already written stay in the database.
 */
package com.zalvedex.nwpc.data;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.Parent;
import com.zalvedex.nwpc.bean.PostalAddress;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.PostalAddressManager;
import com.zalvedex.util.sql.ConnectionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

public class StudentImport {
	/**
	 * Holds every user id generated during this run, for students and parents alike; it starts
	 * empty on each launch and is not filled from the database.
	 */
	private static HashSet userIdSet = new HashSet();
 
	public static void main(String[] args) {
		try {
			// The input path comes from the nwpc.studentFile system property and falls back to a
			// file in the working directory.
			File f = new File(System.getProperty("nwpc.studentFile", "RD_QualifiedStudent.txt"));
			BufferedReader reader = new BufferedReader(new FileReader(f));
			String line = null;
			int i =1;
			while((line=reader.readLine())!=null) {
				System.out.println(i++);
				// Columns 0 to 11 are required. split drops trailing empty fields, so a row whose
				// last columns are blank can come back shorter than twelve and stop the import
				// with an index error.
				String[] result = line.split("\t");
				String wordPowerId = result[0].trim();
				String studentLastName = result[1].trim();
				String studentFirstName = result[2].trim();
				String birthDate = result[3].trim();
				String grade = result[4].trim();
				String gender = result[5].trim().toUpperCase();
				String address1 = result[6].trim();
				String address2 = result[7].trim();
				String city = result[8].trim();
				String state = result[9].trim().toUpperCase();
				String postalCode = result[10].trim();
				String parentFirstName = result[11].trim();
				String parentLastName = null;
				// The parent last name column is optional; without it the parent row gets a null
				// last name.
				if(result.length > 12) {
					parentLastName = result[12].trim();
				}
				Student student = insertStudent(
					wordPowerId, studentLastName, studentFirstName, birthDate, 
					grade, gender, address1, address2, city, 
					state, postalCode);
				insertParent(student, parentFirstName, parentLastName);
			}
		}
		catch(Exception e) {
			// The try wraps the whole loop, so the first failing row ends the import, and "done"
			// is still printed afterwards.
			e.printStackTrace();
		}
		System.out.println("done");
	}
	
	private static Student insertStudent(
		String wordPowerId, String studentLastName, String studentFirstName, 
	    String birthDate, String grade, String gender, String address1, 
	    String address2, String city, String state, 
	    String postalCode) throws Exception {

		PostalAddress postalAddress = new PostalAddress();
		postalAddress.setAddress1(address1);
		postalAddress.setAddress2(address2);
		postalAddress.setCity(city);
		postalAddress.setStateCode(state.toUpperCase());
		postalAddress.setPostalCode(postalCode);
		PostalAddressManager postalAddressManager = new PostalAddressManager();
		// The address is inserted first because the student and parent rows both store the id it
		// returns.
		postalAddress.setPostalAddressId(postalAddressManager.insertPostalAddress(postalAddress));

		Student student = new Student();
		student.setFirstName(studentFirstName);
		student.setLastName(studentLastName);
		student.setGender(gender);
		// An empty grade column becomes grade 0; any other text must parse as an integer or the
		// import stops.
		if (grade.length() > 0) {
			student.setGrade(Integer.parseInt(grade));
		} else {
			student.setGrade(0);
		}
		student.setPostalAddress(postalAddress);
		ContactManager contactManager = new ContactManager();
		// getContact returns null when no contact matches the first column, and the next line then
		// throws, which stops the import.
		Contact contact = contactManager.getContact(wordPowerId);
		student.setSchoolId(contact.getSchoolId());
		if (birthDate.length() > 0) {
			// Dates are read as month/day/year: "3/14/2005" sets MONTH 2 (months are zero-based),
			// day 14 and year 2005, while the time of day stays the current time from
			// Calendar.getInstance.
			String[] stringDate = birthDate.split("/");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.MONTH, Integer.parseInt(stringDate[0]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(stringDate[1]));
			calendar.set(Calendar.YEAR, Integer.parseInt(stringDate[2]));
			Date date = calendar.getTime();
			student.setBirthDate(date);
		} else {
			student.setBirthDate(null);
		}

		String lastNameSegment = null;
		if(student.getLastName().length() > 6) {
			lastNameSegment = student.getLastName().substring(0, 6);
		}
		else {
			lastNameSegment = student.getLastName();
		}
		
		// The base id is the first name's initial plus up to six letters of the last name,
		// lower-cased, so Anna Richardson gives "arichar". The loop then appends three random
		// digits, each 0 to 8, giving for example "arichar507".
		String userId = student.getFirstName().charAt(0) + lastNameSegment;
		userId = userId.toLowerCase();
		boolean idFound = false;
		Random random = new Random();
		do {
			int first = random.nextInt(9);
			int second = random.nextInt(9);
			int third = random.nextInt(9);
			String newUserId = userId + first + second + third;
			if(!userIdSet.contains(newUserId)) {
				userId = newUserId;
				userIdSet.add(userId);
				idFound = true;
			}
		} while (!idFound);
		student.setStudentId(userId);
		
		ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
		Connection connection = connectionFactory.getConnection();
		// The user row goes in before the student row, which reuses the same id as its student_id.
		String query = "INSERT INTO [user] (user_id, user_type_id) values(?,?)";
		PreparedStatement statement = connection.prepareStatement(query);
		statement.setString(1, userId);
		statement.setInt(2, 4);
		statement.executeUpdate();
		statement.close();
		
		String query2 =
			"INSERT INTO student (student_id, postal_address_id, "
			+ "first_name, last_name, date_of_birth, gender, "
			+ "grade, school_id, will_attend) values(?,?,?,?,?,?,?,?,?)";
		PreparedStatement statement2 = connection.prepareStatement(query2);
		statement2.setString(1, student.getStudentId());
		statement2.setInt(2, student.getPostalAddress().getPostalAddressId());
		statement2.setString(3, student.getFirstName());
		statement2.setString(4, student.getLastName());

		if (student.getBirthDate() != null) {
			statement2.setDate(
				5,
				new java.sql.Date(student.getBirthDate().getTime()));
		} else {
			statement2.setDate(5, null);
		}
		statement2.setString(6, student.getGender());
		// The grade is stored as text, so an empty grade column is written as "0".
		statement2.setString(7, String.valueOf(student.getGrade()));
		statement2.setInt(8, student.getSchoolId());
		statement2.setString(9, "Y");
		statement2.executeUpdate();
		statement2.close();
		connection.close();
		return student;
	}
	
	
	
	private static Parent insertParent(Student student, String parentFirstName, String parentLastName) throws Exception {
		Parent parent = new Parent();
		parent.setFirstName(parentFirstName);
		parent.setLastName(parentLastName);
		parent.setStudentId(student.getStudentId());
		parent.setPostalAddress(student.getPostalAddress());

		String lastNameSegment = null;
		if(student.getLastName().length() > 6) {
			lastNameSegment = student.getLastName().substring(0, 6);
		}
		else {
			lastNameSegment = student.getLastName();
		}

		// The parent id is built from the student's names, not the parent's, so it shares the
		// student's prefix and differs only in its three digits.
		String userId = student.getFirstName().charAt(0) + lastNameSegment;
		userId = userId.toLowerCase();
		boolean idFound = false;
		Random random = new Random();
		do {
			int first = random.nextInt(9);
			int second = random.nextInt(9);
			int third = random.nextInt(9);
			String newUserId = userId + first + second + third;
			if(!userIdSet.contains(newUserId)) {
				userId = newUserId;
				userIdSet.add(userId);
				idFound = true;
			}
		} while (!idFound);
		parent.setParentId(userId);

		ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
		Connection connection = connectionFactory.getConnection();
		// Parent user rows get a different type number from student rows and a fixed initial
		// password.
		String query = "INSERT INTO [user] (user_id, user_type_id, password) values(?,?,?)";
		PreparedStatement statement = connection.prepareStatement(query);
		statement.setString(1, parent.getParentId());
		statement.setInt(2, 3);
		statement.setString(3, "111");
		statement.executeUpdate();
		statement.close();
		
		String query3 = 
				"INSERT INTO parent (parent_id, student_id, postal_address_id, first_name, last_name)"
				+ " values(?,?,?,?,?)";
		PreparedStatement statement3 = connection.prepareStatement(query3);
		statement3.setString(1, parent.getParentId());
		statement3.setString(2, parent.getStudentId());
		// The parent row points at the student's postal address rather than at a new one.
		statement3.setInt(3, parent.getPostalAddress().getPostalAddressId());
		statement3.setString(4, parent.getFirstName());
		statement3.setString(5, parent.getLastName());
		statement3.executeUpdate();
		statement3.close();
		connection.close();
		return parent;
	}
	
	
	
}
