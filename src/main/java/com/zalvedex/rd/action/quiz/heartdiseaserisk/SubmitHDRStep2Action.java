/*
 * Scores the second step of a heart-disease-risk quiz by adding up points read from a resource
 * bundle chosen by sex, then forwards to one of three result categories. The age answer earns its
 * own points and also picks a group index from the static table. That index is appended to the
 * cholesterol and smoking keys, so their points vary with age band. The total is compared against
 * two upper limits read from the same bundle.
 */
package com.zalvedex.rd.action.quiz.heartdiseaserisk;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SubmitHDRStep2Action extends Action {

    /**
     * Maps each age answer key to one of five groups, 0 to 4, with two five-year bands per group;
     * for example "hdr.age.45-49" gives group 1.
     */
    private final static Hashtable ageGrouping = new Hashtable(5);
    static {
        ageGrouping.put("hdr.age.20-34", new Integer(0));
        ageGrouping.put("hdr.age.35-39", new Integer(0));

        ageGrouping.put("hdr.age.40-44", new Integer(1));
        ageGrouping.put("hdr.age.45-49", new Integer(1));

        ageGrouping.put("hdr.age.50-54", new Integer(2));
        ageGrouping.put("hdr.age.55-59", new Integer(2));

        ageGrouping.put("hdr.age.60-64", new Integer(3));
        ageGrouping.put("hdr.age.65-69", new Integer(3));

        ageGrouping.put("hdr.age.70-74", new Integer(4));
        ageGrouping.put("hdr.age.75-79", new Integer(4));
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        DynaValidatorForm quizForm = (DynaValidatorForm) form;

        String value = (String) quizForm.get("sex");
        ResourceBundle resourceBundle;
        // Any sex value other than "male", in any letter case, selects the female bundle.
        if (value.equalsIgnoreCase("male")) {
            resourceBundle = ResourceBundle.getBundle("com.zalvedex.rd.quiz.heartdiseaserisk.male");
        }
        else {
            resourceBundle = ResourceBundle.getBundle("com.zalvedex.rd.quiz.heartdiseaserisk.female");
        }

        value = (String) quizForm.get("age");
        // Each answer is a bundle key whose value is a whole number of points; a missing key or a
        // non-numeric value ends the request with an exception.
        int finalScore = Integer.parseInt(resourceBundle.getString(value));

        // age is used in the key with grouping value as suffix
        String group = "." + ageGrouping.get(value);

        // With age "hdr.age.45-49" the suffix is ".1", so a cholesterol answer X is looked up as
        // "X.1"; an age not in the table gives the suffix ".null".
        value = quizForm.get("totalCholesterol") + group;
        finalScore = finalScore + Integer.parseInt(resourceBundle.getString(value));

        value = quizForm.get("systolicBloodPressure") + "." + quizForm.get("treatedBloodPressure");
        finalScore = finalScore + Integer.parseInt(resourceBundle.getString(value));

        value = quizForm.get("smokingStatus") + group;
        finalScore = finalScore + Integer.parseInt(resourceBundle.getString(value));

        value = (String) quizForm.get("HDLLevel");
        finalScore = finalScore + Integer.parseInt(resourceBundle.getString(value));

        // calculate category in which this score lies
        if (finalScore <= Integer.parseInt(resourceBundle.getString("score.category3.upperLimit"))) {
            // The category3 limit is tested first, so it must be below the category2 limit for
            // category2 to be reachable.
            return mapping.findForward("category3");
        }
        else if (finalScore <= Integer.parseInt(resourceBundle.getString("score.category2.upperLimit"))) {
            return mapping.findForward("category2");
        }
        else {
            return mapping.findForward("category1");
        }

    }
}
