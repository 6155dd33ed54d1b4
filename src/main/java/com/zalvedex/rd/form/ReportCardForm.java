package com.zalvedex.rd.form;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * ReportCardForm
 * stores information concerning update of report card
 */
public class ReportCardForm extends ActionForm
{
    /**
     * Keys are characteristic ids and values are grades; the map is shared by reference, so
     * setReportCard replaces it and later setGrade calls write into the caller's map.
     */
    private Map<String, String> reportCard = new HashMap<String, String>();
    private int contentId;
    private int ratingGroupId;

    /**
     *
     * @return the reportCard
     */
    public Map<String, String> getReportCard()
    {
        return reportCard;
    }

    /**
     *
     * @param reportCard the reportCard to set
     */
    public void setReportCard(Map<String, String> reportCard)
    {
        this.reportCard = reportCard;
    }

    /**
     *
     * @param characteristicId key for report card
     * @return value of report card at supplied key
     */
    public String getGrade(String characteristicId)
    {
        // Returns null for a characteristic with no grade yet.
        return reportCard.get(characteristicId);
    }

    /**
     *
     * @param characteristicId key for report card
     * @param grade value for the key
     */
    public void setGrade(String characteristicId, String grade)
    {
        // A repeated characteristic id overwrites the earlier grade.
        reportCard.put(characteristicId, grade);
    }

    /**
     *
     * @return the contentId
     */
    public int getContentId()
    {
        return contentId;
    }

    /**
     *
     * @param contentId int id of content referenced by report card
     */
    public void setContentId(int contentId)
    {
        this.contentId = contentId;
    }

    /**
     * @return the ratingGroupId
     */
    public int getRatingGroupId()
    {
        return ratingGroupId;
    }

    /**
     * @param ratingGroupId the ratingGroupId to set
     */
    public void setRatingGroupId(int ratingGroupId)
    {
        this.ratingGroupId = ratingGroupId;
    }

    /**
     * Clears the report card; the rating group id is taken from the mapping parameter.
     */
    public void reset(ActionMapping mapping)
    {
        // Struts calls reset before populating, so grades from an earlier request never carry
        // over.
        reportCard.clear();
        this.contentId = 0;
        // The mapping parameter supplies the rating group; a blank or missing parameter gives
        // group 0, and a non-numeric one throws NumberFormatException out of reset.
        String groupId = mapping.getParameter();
        if (groupId != null 
                && groupId.trim().length() > 0)
        {
            ratingGroupId = Integer.parseInt(groupId);
        }
        else
        {
            ratingGroupId = 0;
        }
    }
}
