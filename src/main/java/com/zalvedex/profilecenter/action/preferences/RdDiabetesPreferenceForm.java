package com.zalvedex.profilecenter.action.preferences;

/**
 * Form of the rd diabetes newsletter preference page.
 */
public class RdDiabetesPreferenceForm extends ProfileCenterUserPreferenceForm {
}
