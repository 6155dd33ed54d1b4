/*
 * Loads students with their postal address and guest list from query rows, and writes student
 * edits and guest lists back. The read methods run a keyed select through the inherited
 * executeQuery and turn each row list into a Student with createStudent. createStudent in turn
 * runs a guest query through setGuests and an address lookup, so reading a whole school costs
 * extra queries per student. The three update methods each send a different column set for the
 * same student id. updateAllGuests replaces a student's guests inside one JDBC transaction on a
 * connection it opens and closes itself.
 */
package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.Guest;
import com.zalvedex.nwpc.bean.GuestType;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class StudentManager extends BaseManager {
	
	/** BUNDLE_NAME for our properties file name */
	protected static String BUNDLE_NAME = "com.zalvedex.nwpc.manager.StudentManager";

	/** DATA KEY DEFINITIONS */
	private static final String GET_STUDENT = "selectStudent";
	private static final String GET_STUDENT_GUESTS = "selectStudentGuests";
	private static final String GET_STUDENTS_FOR_SCHOOL = "selectStudentsForSchool";
	private static final String SET_STUDENT_GUEST = "insertStudentGuest";
	private static final String DELETE_STUDENT_GUEST = "deleteStudentGuest";
	
	/**
	 * Each update key is used by the update method of the same name; those calls pass 1 as the
	 * third executeQuery argument, where the selects pass 0.
	 */
	private static final String UPDATE_STUDENT_FOR_CONTACT = "updateStudentForContact";
	private static final String UPDATE_STUDENT_FOR_PARENT = "updateStudentForParent";
	private static final String UPDATE_STUDENT_FOR_CSR = "updateStudentForCsr";
	
	/**
	 * Attribute keys passed as the second executeQuery argument: student rows use the first, guest
	 * rows the second.
	 */
	private static final String STUDENT_ATTRIBUTES = "studentAttributes";
	private static final String GUEST_ATTRIBUTES = "guestAttributes";

	
	/**
	 * Returns Student object for the given studentId 
	 * @param studentId
	 * @return Student
	 * @throws QueryException
	 */
	public Student getStudent(String studentId) throws QueryException {

		Student student = null;

		Object[] params = new Object[] {
				studentId
		};

		// Only the first returned row is used; with no rows the method returns null.
		Collection objectList = executeQuery(GET_STUDENT, STUDENT_ATTRIBUTES, 0, params);

		Iterator objectIterator = objectList.iterator();
		if (objectIterator.hasNext()) {
			student = createStudent((ArrayList)objectIterator.next());
		}
		
		return student;
	
	}

	/** 
	 * Returns a list of Students registered for the given schoolId
	 * @param schoolId
	 * @return List (list of Students)
	 * @throws QueryException
	 */
	public List getStudentsForSchool(int schoolId) throws QueryException{

		Object[] params = new Object[] {
				new Integer(schoolId)
		};

		Collection objectList = executeQuery(GET_STUDENTS_FOR_SCHOOL, STUDENT_ATTRIBUTES, 0, params);

		Iterator objectIterator = objectList.iterator();
				
		// An empty query result gives an empty list, not null.
		List studentList = new ArrayList();
		
	    // Every row becomes a Student, and each createStudent call also loads that student's
	    // address and guests, so N students mean N extra guest queries plus N address lookups.
	    while (objectIterator.hasNext()) {
	    	studentList.add(
	    			createStudent((ArrayList)objectIterator.next())
	    		   );
	    }
		
	    return studentList;
		
	}

	/**
	 * Updates studentInfo, usually entered via Contact login 
	 * @param student
	 * @throws QueryException
	 */
	public void updateStudentForContact(Student student) throws QueryException {
		
		// Sent as Y or N; createStudent reads Y (or 1) back as true and anything else as false.
		String willAttend = (student.getWillAttend()?"Y":"N");
		
		// The grade goes out as text, e.g. 7 becomes "7", which createStudent trims and parses
		// back; the student id comes last, after the changed columns.
		Object[] params = new Object[] {
				student.getFirstName(),
				student.getLastName(),
				student.getBirthDate(),
				student.getGender(),
				String.valueOf(student.getGrade()),
				willAttend,
				new Integer(student.getRegistrationStepId()),
				student.getStudentId()
		};
		
		executeQuery(UPDATE_STUDENT_FOR_CONTACT, STUDENT_ATTRIBUTES, 1,  params);
		

	}

	/**
	 * Updates studentInfo, usually entered via User login 
	 * @param student
	 * @throws QueryException
	 */
	public void updateStudentForParent(Student student) throws QueryException {
		
		String considerations = null;
		// Blank or whitespace-only considerations are sent as null, e.g. "   " becomes null; a
		// non-blank value is sent untrimmed.
		if (student.getConsiderations() != null) { 
			considerations = student.getConsiderations().trim().length() > 0 ? student.getConsiderations() : null; 
		} 

		// Unlike the contact update, this parameter list carries neither grade nor the attendance
		// flag.
		Object[] params = new Object[] {
				student.getFirstName(),
				student.getLastName(),
				student.getBirthDate(),
				student.getGender(),
				considerations,
				new Integer(student.getRegistrationStepId()),
				student.getStudentId()
		};

		executeQuery(UPDATE_STUDENT_FOR_PARENT, STUDENT_ATTRIBUTES, 1,  params);
		

	}

	/**
	 * Updates studentInfo, usually entered via CSR login 
	 * @param student
	 * @throws QueryException
	 */
	public void updateStudentForCsr(Student student) throws QueryException {

		String considerations = null;
		// Same blank-to-null rule as updateStudentForParent.
		if (student.getConsiderations() != null) { 
			considerations = student.getConsiderations().trim().length() > 0 ? student.getConsiderations() : null; 
		} 

		// Carries grade and considerations but neither the attendance flag nor the registration
		// step.
		Object[] params = new Object[] {
				student.getFirstName(),
				student.getLastName(),
				student.getBirthDate(),
				student.getGender(),
				String.valueOf(student.getGrade()),
				considerations,
				student.getStudentId()
		};

		executeQuery(UPDATE_STUDENT_FOR_CSR, STUDENT_ATTRIBUTES, 1,  params);
		

	}
	
	/**
	 * Returns Student object from an ArrayList of values 
	 * @param values
	 * @return Student
	 * @throws QueryException
	 */
	private Student createStudent(ArrayList values) throws QueryException
	{
		Student student = new Student();

		// The index walks the row in column order 0 to 10, so the select's column order must match
		// these reads.
		int i = 0;
		student.setStudentId((String)values.get(i++));			//studentId	0
		student.setSchoolId((Integer)values.get(i++));			//school id	1
		student.setFirstName((String)values.get(i++));			//studentName	2
		student.setLastName((String)values.get(i++));			//studentLastName 3
		student.setBirthDate((Date)values.get(i++));			//birthDate 4
		student.setGender((String)values.get(i++));				//gender 5
		// Grade arrives as text and is trimmed before parsing, e.g. " 7" gives 7; a non-numeric
		// value throws NumberFormatException.
		student.setGrade(Integer.parseInt(((String)values.get(i++)).trim()));		//grade 6
		// Only "1" or "Y" count as attending; any other value, such as "N" or "0", gives false. i
		// is advanced separately below because column 7 is read twice here.
		boolean willAttend = ((values.get(i).equals("1") || values.get(i).equals("Y"))?true:false);
		student.setWillAttend(willAttend);				//willAttend 7
		i++;

		student.setConsiderations((String)values.get(i++));		//considerations 8

		Object registrationStepId = values.get(i++);
		// A null registration step is stored as 0.
		if (registrationStepId != null) {
			student.setRegistrationStepId(
					((Integer)registrationStepId).intValue()
			);							//registrationStepId 9
		} else {
			student.setRegistrationStepId(0);						//registrationStepId 9
		}

		// Column 10 is an address id passed to a new PostalAddressManager, adding one lookup per
		// student.
		PostalAddressManager postalAddressManager = new PostalAddressManager();
		student.setPostalAddress(
				postalAddressManager.getPostalAddress(
						(Integer)values.get(i++)
				)
		);
		

		//set guest list
		setGuests(student);
		
		return student;
	}

	/**
	 * Sets Guests for Student object
	 * @param student
	 * @throws QueryException
	 */
	private void setGuests(Student student) throws QueryException {
		
		Object[] params = new Object[] {
				student.getStudentId()
		};

		// Runs after createStudent has set the id; each guest row is added in query order.
		Collection objectList = executeQuery(GET_STUDENT_GUESTS, GUEST_ATTRIBUTES, 0, params);

		Iterator objectIterator = objectList.iterator();
		while (objectIterator.hasNext()) {
			student.addGuest(
			   createGuest((ArrayList)objectIterator.next())
			);
		}
		
		
	}

	/**
	 * Returns a Guest object derived from an ArrayList of values
	 * @param values
	 * @return Guest
	 */
	private Guest createGuest(ArrayList values) {
		
		// Guest rows are read in order: guest id, first name, last name, then the guest type's id,
		// name and description in columns 3 to 5.
		int i = 0;
		
		Guest guest = new Guest();
		
		guest.setStudentGuestId(
				((Integer)values.get(i++)).intValue()
		);

		guest.setFirstName((String)values.get(i++));
		guest.setLastName((String)values.get(i++));

		GuestType type = new GuestType();
		type.setGuestTypeId((Integer)values.get(i++));
		type.setName((String)values.get(i++));
		type.setDescription((String)values.get(i++));
		
		guest.setGuestType(type);
		
		return guest;
	}
	


	/**
	 * Updates students guest list with guest array in student object
	 * @param student
	 * @throws QueryException
	 */
	public void updateAllGuests(Student student) throws QueryException {
		
		
		//delete old guests
		Object[] params = new Object[] {
				student.getStudentId()
		};
		
		// This read runs through executeQuery before the transaction begins; it only decides
		// whether a delete is needed.
		Collection objectList = executeQuery(GET_STUDENT_GUESTS, GUEST_ATTRIBUTES, 0, params);
		Connection connection = null;
		try {
			ConnectionFactory connectionFactory = ConnectionFactory.getInstance();
			connection = connectionFactory.getConnection();
			// Auto-commit is turned off so the delete and all inserts commit or roll back
			// together.
			connection.setAutoCommit(false);
			if (objectList.size() > 0) {
				// With no existing guest rows the delete is skipped.
				PreparedStatement deleteStatement = connection.prepareStatement(getProperty(DELETE_STUDENT_GUEST));
				try {
					deleteStatement.setString(1, student.getStudentId());
					deleteStatement.executeUpdate();
				} finally {
					deleteStatement.close();
				}
			}
		
		//insert in new guests
		Guest guest = new Guest();
		// Null entries in the guest list are skipped; each guest gets its own prepared insert,
		// closed in the finally block.
		for (int i=0; i < student.getAllGuests().size(); i++) {
			guest = (Guest)student.getAllGuests().get(i);
			if (guest != null) { 
		        PreparedStatement statement = null;
		        String query = getProperty(SET_STUDENT_GUEST); //get query

		        try {
				        statement = connection.prepareStatement(query);

				        statement.setString(1,  student.getStudentId());
						// The guest type id is sent as text, e.g. 3 becomes "3".
						statement.setString(2,  String.valueOf(guest.getGuestType().getGuestTypeId()));
				        statement.setString(3,  guest.getFirstName());
				        statement.setString(4,  guest.getLastName());
				        statement.executeUpdate();
	
		        } catch (Exception e) {
		            // Wrapped with its cause; the outer catch then sees a QueryException, rolls
		            // back and rethrows it unchanged.
		            QueryException exception = new QueryException(e.getMessage());
		            exception.initCause(e);
		            throw exception;
		        
		        } finally {
		        	
		            try {
		            	
		                if (statement != null) {
		                    statement.close();
		                    statement = null;
		                }
	
		            } catch (SQLException sqle) {

		            	// A close failure also reaches the outer catch, which rolls back the
		            	// delete and earlier inserts.
		            	throw new QueryException(sqle.getMessage());
		            }
		        }

			}
	    }
			// Reached only when the delete and every insert succeeded.
			connection.commit();
		} catch (Exception e) {
			if (connection != null) {
				try {
					// A failed rollback is ignored so that the original error is the one thrown.
					connection.rollback();
				} catch (SQLException rollbackException) {
				}
			}
			// QueryExceptions from the inner blocks keep their own message and cause; any other
			// exception is wrapped with it as cause.
			if (e instanceof QueryException) {
				throw (QueryException)e;
			}
			QueryException exception = new QueryException(e.getMessage());
			exception.initCause(e);
			throw exception;
		} finally {
			if (connection != null) {
				try {
					try {
						// Auto-commit is restored before the connection is closed, and close runs
						// even if restoring fails; either failure becomes a QueryException without
						// a cause.
						connection.setAutoCommit(true);
					} finally {
						connection.close();
					}
				} catch (SQLException sqle) {
					throw new QueryException(sqle.getMessage());
				}
			}
		}
	}
	


	/**
	 * Returns the bundle name declared at the top of the class.
	 */
	@Override
	public String getConfig() {
		return BUNDLE_NAME;
	}
}
