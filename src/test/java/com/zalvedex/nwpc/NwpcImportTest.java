/*
 * Runs the nwpc batch programs in sequence on the in-memory database, each given its file through
 * a system property: school import, student import, password creation, then contact export. The
 * school and student files are tab-separated rows linked by the school code W7001, so schools are
 * imported before students. Results are read back through the managers and from the exported file.
 */
package com.zalvedex.nwpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;

import com.zalvedex.nwpc.bean.Contact;
import com.zalvedex.nwpc.bean.Student;
import com.zalvedex.nwpc.data.CreateUserPasswords;
import com.zalvedex.nwpc.data.GetContactData;
import com.zalvedex.nwpc.data.SchoolImport;
import com.zalvedex.nwpc.data.StudentImport;
import com.zalvedex.nwpc.manager.ContactManager;
import com.zalvedex.nwpc.manager.SchoolManager;
import com.zalvedex.nwpc.manager.StudentManager;
import com.zalvedex.nwpc.manager.UserManager;

public class NwpcImportTest {

    /**
     * Writes the text to a temporary file that is removed when the JVM exits, and returns it so
     * its path can be handed to the programs.
     */
    private static File file(String text) throws Exception {
        File f = File.createTempFile("nwpc", ".txt");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void importedSchoolsAndStudentsCanLogIn() throws Exception {
        System.setProperty("db.mode", "mem");
        // The state is written in lowercase here; the school read back below must report PA.
        System.setProperty("nwpc.schoolFile", file("W7001\tHoover High\tHal\tHill\thal@school.example\t3 Bay Rd\t\tErie\tpa\t16501\n").getPath());
        System.setProperty("nwpc.studentFile", file("W7001\tZimmer\tZoe\t02/29/2012\t9\tf\t8 Cove St\t\tErie\tPA\t16502\tZack\n").getPath());
        SchoolImport.main(new String[0]);
        StudentImport.main(new String[0]);

        Contact contact = new ContactManager().getContact("W7001");
        assertEquals("hal@school.example", contact.getEmailAddress());
        assertEquals("PA", new SchoolManager().getSchool(contact.getSchoolId()).getPostalAddress().getStateCode());
        List students = new StudentManager().getStudentsForSchool(contact.getSchoolId());
        assertEquals(1, students.size());
        assertEquals("Zoe", ((Student) students.get(0)).getFirstName());

        // the contact starts with the import's password; CreateUserPasswords gives each a new one
        assertEquals("contact", new UserManager().getUser("W7001", "111").getType());
        CreateUserPasswords.main(new String[0]);
        String password = new UserManager().getPassword("W7001");
        // After CreateUserPasswords the password is lowercase letters followed by exactly two
        // digits.
        assertTrue(password, password.matches("[a-z]+\\d\\d"));

        // GetContactData lists each contact with the new password, the school and its students
        File contacts = File.createTempFile("nwpc", ".csv");
        contacts.deleteOnExit();
        // Set before GetContactData runs, since it writes its list to this path.
        System.setProperty("nwpc.contactFile", contacts.getPath());
        GetContactData.main(new String[0]);
        // Read as ISO-8859-1; each line is tab-separated, the contact's own fields first, then
        // each student as first and last name.
        String list = new String(java.nio.file.Files.readAllBytes(contacts.toPath()), "ISO-8859-1");
        assertTrue(list, list.contains("W7001\t" + password + "\tHal\tHill\tHoover High\t3 Bay Rd\tErie\tPA\t16501")
                && list.contains("\tZoe\tZimmer"));
    }
}
