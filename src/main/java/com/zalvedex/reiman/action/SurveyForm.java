/*
 * Holds one survey submission as a Struts form bean: scalar fields for the respondent and two maps
 * for multi-choice answers, one for children types and one for magazines. Each map starts with a
 * fixed set of option keys, all set to "N". The keyed getter and setter pairs read and write
 * single entries, and the no-argument getters return the live maps. reset clears the scalars and
 * sets every listed key back to "N".
 */
package com.zalvedex.reiman.action;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class SurveyForm extends ValidatorForm {

    private String guid;
    private String firstName;
    private String lastName;
    private String gender;
    private String ageRange;
    /**
     * Values are typed as Object, so a setter may store any value under a key, not only "Y" or
     * "N".
     */
    private HashMap childrenTypes = new HashMap();
    private String country;
    private HashMap magazines = new HashMap();
    
    public SurveyForm(){
        initMaps();
    }

    /**
     * put overwrites each listed key with "N" but never removes a key, so entries added through
     * the keyed setters under other names stay across resets.
     */
    public void initMaps(){
        // List of children types
        childrenTypes.put("Child_0-12","N");
        childrenTypes.put("Child_13-17","N");
        childrenTypes.put("Grandchild_0-12","N");
        childrenTypes.put("Grandchild_13-17","N");
        childrenTypes.put("NoChildren","N");

        // List of magazines
        magazines.put("BackyardLiv","N");
        magazines.put("BirdsBloom","N");
        magazines.put("BirdsBloomExtra","N");
        magazines.put("CookingFor2","N");
        magazines.put("Country","N");
        magazines.put("CountryX","N");
        magazines.put("CountryDisc","N");
        magazines.put("CountryWom","N");
        magazines.put("FarmRanch","N");
        magazines.put("LightTasty","N");
        magazines.put("QuickCook","N");
        magazines.put("Reminisce","N");
        magazines.put("ReminisceX","N");
        magazines.put("TasteHome","N");
        magazines.put("None","N");

    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public HashMap getMagazines() {
        return magazines;
    }

    /**
     * Returns null for a key that was never put, since HashMap.get does.
     */
    public Object getMagazines(String key) {
        return magazines.get(key);
    }

    /**
     * Accepts any key, so a name outside the list built by initMaps adds a new entry rather than
     * failing.
     */
    public void setMagazines(String key, Object value) {
        magazines.put(key, value);
    }

    public HashMap getChildrenTypes() {
        return childrenTypes;
    }

    public Object getChildrenTypes(String key) {
        return childrenTypes.get(key);
    }

    public void setChildrenTypes(String key, Object value) {
        childrenTypes.put(key, value);
    }

    /**
     * Struts calls reset before filling the form from the request, so a listed option that the
     * request does not send keeps the "N" set here.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request){
        guid = null;
        firstName = null;
        lastName = null;
        gender = null;
        ageRange = null;
        country = null;

        initMaps();
    }

}
