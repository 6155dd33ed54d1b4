/*
 * Struts form bean for a giving back story that adds five free-text answers and ten upload slots
 * to the fields of SubmissionForm. Struts binds each uploaded file to the FormFile property whose
 * name matches the file input, so the slots must be separate properties, file1 to file10, rather
 * than an array. The form holds the uploads only; reading, storing or checking them is done by the
 * code that uses the form.
 */
package com.zalvedex.rd.submission.form;

import org.apache.struts.upload.FormFile;

/**
 * Giving back story: what was done, by whom and how it turned out, with up to ten files (the save action reads getFile1 to getFile10).
 */
public class GivingBackForm extends SubmissionForm {
    /**
     * The five story answers are plain strings; nothing in this class checks their length or
     * presence.
     */
    private String whenWhere;
    private String whoWasInvolved;
    private String whatWasDone;
    private String howWasDone;
    private String result;
    /**
     * A slot whose file input was not posted leaves its field null, so code reading file1 to
     * file10 must allow for null in any slot.
     */
    private FormFile file1;
    private FormFile file2;
    private FormFile file3;
    private FormFile file4;
    private FormFile file5;
    private FormFile file6;
    private FormFile file7;
    private FormFile file8;
    private FormFile file9;
    /**
     * Adding an eleventh file needs a field, a getter and setter pair with the matching name, and
     * an input of that name on the page.
     */
    private FormFile file10;

    public String getWhenWhere() {
        return whenWhere;
    }

    public void setWhenWhere(String whenWhere) {
        this.whenWhere = whenWhere;
    }

    public String getWhoWasInvolved() {
        return whoWasInvolved;
    }

    public void setWhoWasInvolved(String whoWasInvolved) {
        this.whoWasInvolved = whoWasInvolved;
    }

    public String getWhatWasDone() {
        return whatWasDone;
    }

    public void setWhatWasDone(String whatWasDone) {
        this.whatWasDone = whatWasDone;
    }

    public String getHowWasDone() {
        return howWasDone;
    }

    public void setHowWasDone(String howWasDone) {
        this.howWasDone = howWasDone;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public FormFile getFile1() {
        return file1;
    }

    public void setFile1(FormFile file1) {
        this.file1 = file1;
    }

    public FormFile getFile2() {
        return file2;
    }

    public void setFile2(FormFile file2) {
        this.file2 = file2;
    }

    public FormFile getFile3() {
        return file3;
    }

    public void setFile3(FormFile file3) {
        this.file3 = file3;
    }

    public FormFile getFile4() {
        return file4;
    }

    public void setFile4(FormFile file4) {
        this.file4 = file4;
    }

    public FormFile getFile5() {
        return file5;
    }

    public void setFile5(FormFile file5) {
        this.file5 = file5;
    }

    public FormFile getFile6() {
        return file6;
    }

    public void setFile6(FormFile file6) {
        this.file6 = file6;
    }

    public FormFile getFile7() {
        return file7;
    }

    public void setFile7(FormFile file7) {
        this.file7 = file7;
    }

    public FormFile getFile8() {
        return file8;
    }

    public void setFile8(FormFile file8) {
        this.file8 = file8;
    }

    public FormFile getFile9() {
        return file9;
    }

    public void setFile9(FormFile file9) {
        this.file9 = file9;
    }

    public FormFile getFile10() {
        return file10;
    }

    public void setFile10(FormFile file10) {
        this.file10 = file10;
    }
}
