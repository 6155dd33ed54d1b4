/*
 * Runs three exporter programs through their main methods on XML records written under target,
 * then reads back what they produced. Small helpers build the item elements the records are made
 * of and write and read files as UTF-8. The URL name test empties its folder first and checks the
 * CSV lists it writes. The questionnaire test converts files from data to data-converted. The
 * transposer test passes a file list and two numbers on the command line and checks the rewritten
 * record, the share copy and the commands file written in the working folder.
 */
package com.zalvedex.content.exporters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The exporters' command-line programs on files under the folders their settings name. */
public class ExportersTest {

    /**
     * Builds one named field of a record: an item element holding a single value.
     */
    private static String item(String name, String value) {
        return "<item name=\"" + name + "\"><value>" + value + "</value></item>";
    }

    /**
     * Creates the parent folders first, so a path under a new folder can be written; an existing
     * file is overwritten.
     */
    private static void write(String path, String text) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void articlesGetAUrlNameFromTheirTitleOnceAndDuplicatesAndBrokenFilesAreListed() throws Exception {
        String dir = "target/friendlyurl/dcr/";
        // files a run has named refer to the TeamSite DTD, which is not here: start from new ones
        for (File old : new File(dir).exists() ? new File(dir).listFiles() : new File[0]) {
            old.delete();
        }
        // The title Best Pie  Ever! becomes best-pie--ever: lower case, each of the two spaces a
        // hyphen, and the exclamation mark dropped. b.xml's title gives the same name, so only one
        // name is listed and the other appears as a duplicate.
        write(dir + "a.xml", "<record>" + item("content_id", "1") + item("browser_title_text", "Best Pie  Ever!") + "</record>");
        write(dir + "b.xml", "<record>" + item("content_id", "2") + item("title_text", "Best Pie  Ever") + "</record>");
        // c.xml already has a url_name, so it is not given a new one and stays out of the names
        // list.
        write(dir + "c.xml", "<record>" + item("content_id", "3") + item("title_text", "Kept") + item("url_name", "kept") + "</record>");
        // d.xml is not well-formed, so its name goes to the error file.
        write(dir + "d.xml", "<record>");
        ContentUrlNameAppender.main(new String[0]);
        String names = read("target/friendlyurl/articles-UrlNames.csv");
        String duplicates = read("target/friendlyurl/articles-DuplicateUrlNames.csv");
        // The names file holds a single line.
        assertEquals(names + duplicates, 1, names.split("\n").length);
        assertTrue(names + duplicates, (names + duplicates).contains("best-pie--ever") && !names.contains("kept"));
        assertTrue(read(dir + "a.xml") + read(dir + "b.xml"),
                (read(dir + "a.xml") + read(dir + "b.xml")).contains(item("url_name", "best-pie--ever")));
        assertTrue(read("target/friendlyurl/articles-ErrorFiles.csv").contains("d.xml"));
    }

    @Test
    public void aQuizBecomesAQuestionnaireWithItsMediaAndAPollGetsAnswerOnce() throws Exception {
        System.setProperty("db.mode", "mem");
        String dir = "target/questionnaire/";
        // The output folder is made beforehand; each converted record is written there under its
        // input file name.
        new File(dir + "data-converted").mkdirs();
        write(dir + "data/quiz7_a.xml", "<record>" + item("content_id", "7") + item("site_id", "1")
                + item("content_type_id", "3") + item("title_text", "Heart quiz") + item("body_copy", "Test yourself")
                + "<item name=\"page\"><value><item name=\"questions\"><value>" + item("question_id", "71")
                + item("question_type_id", "2") + item("display_value", "Which foods?")
                + "<item name=\"question_medias\"><value>" + item("media_id", "501") + "</value></item>"
                + "</value></item></value></item></record>");
        // A poll of content type 2 with question type 9 comes out as content type 1, with answer
        // once set to Y and a textbox question.
        write(dir + "data/poll8_a.xml", "<record>" + item("content_id", "8") + item("site_id", "1")
                + item("content_type_id", "2") + item("question_type_id", "9") + item("body_copy", "Vote") + "</record>");
        // This record has neither site nor content type, so no output file is made for it.
        write(dir + "data/bad_a.xml", "<record>" + item("content_id", "9") + "</record>");
        QuizToNewQuestionnaireConverter.main(new String[0]);
        String quiz = read(dir + "data-converted/quiz7_a.xml");
        assertTrue(quiz, quiz.contains("<question_type>checkboxes</question_type><question_text>Which foods?</question_text>"));
        // The question's media id 501 becomes an image uri and a caption, neither of which the
        // input holds.
        assertTrue(quiz, quiz.contains("<uri>/images/quiz/heart.jpg</uri><caption>A healthy heart</caption>"));
        assertTrue(quiz, quiz.contains("<display_final_score>N</display_final_score>") && quiz.contains("<answer_once>N</answer_once>"));
        String poll = read(dir + "data-converted/poll8_a.xml");
        assertTrue(poll, poll.contains("<content_type_id>1</content_type_id>") && poll.contains("<answer_once>Y</answer_once>"));
        assertTrue(poll, poll.contains("<question_type>textbox</question_type>"));
        // a file with no site or content type is skipped
        assertFalse(new File(dir + "data-converted/bad_a.xml").exists());
    }

    @Test
    public void documentsMoveToTheNewSiteAndGetShareDocumentsWithTheirSerialIds() throws Exception {
        String dir = "target/transposer/";
        // Two categories: 100 becomes 1368 on the new site, and 777 has no counterpart and is
        // dropped.
        String categories = "<item name=\"category\"><value>" + item("category_id", "100") + "</value><value>"
                + item("category_id", "777") + "</value></item>";
        write(dir + "dcr/health/a.xml", "<record name=\"a\">" + item("site_id", "2") + item("content_id", "81")
                + item("default_display_template_id", "101") + item("main_content_category_id", "101") + categories
                + "<item name=\"related_content\"><value>" + item("related_content_id", "1001") + "</value></item></record>");
        write(dir + "dcr/food/b.xml", "<record name=\"b\">" + item("site_id", "2") + item("content_id", "82")
                + item("default_display_template_id", "102") + item("main_content_category_id", "1015") + "</record>");
        // The file list names the records to move, one path per line.
        write(dir + "files.txt", dir + "dcr/health/a.xml\n" + dir + "dcr/food/b.xml\n");
        // The arguments are the class name, the file list and two numbers; b's share record gets
        // 701 and 1401, one past each number.
        ContentBranchTransposer.main(new String[] {"com.zalvedex.content.exporters.ContentBranchTransposer", dir + "files.txt", "700", "1400"});
        String a = read(dir + "dcr/health/a.xml");
        // rdau's site and categories; a category it has none for and the related contents are taken off
        assertTrue(a, a.contains(item("site_id", "5")) && a.contains(item("main_content_category_id", "1380"))
                && a.contains("<item name=\"category\"><value>" + item("category_id", "1368") + "</value></item>")
                && a.contains("<item name=\"related_content\"/>"));
        // b's share copy is placed under share/food, mirroring its dcr folder, and keeps its own
        // category 1015.
        String share = read(dir + "share/food/b.xml");
        assertTrue(share, share.contains(item("site_display_template_id", "701")) && share.contains(item("default_content_category_id", "1401"))
                && share.contains(item("content_category_id", "1015")));
        // The commands file is written in the working folder with the new site id 5 in its name,
        // and it is deleted once read so a later run starts without it.
        File commands = new File("dcrCommands_5.txt");
        String written = read(commands.getPath());
        commands.delete();
        // The commands file lists the path of b's share copy.
        assertTrue(written, written.contains(" target/transposer/share/food//b.xml"));
    }
}
