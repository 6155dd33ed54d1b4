/*
 * Holds two hand-run checks that load single records through the Hibernate session and print their
 * fields to standard output. main loads the CountryProfile with ID 7 and prints its name.
 * testMethod builds a ValidatorParameters key from parameter number 1 and validator ID 1, loads
 * that row and prints five of its fields. Both catch every exception and only print its stack
 * trace, so neither reports failure to a caller.
 */
package com.zalvedex.rdi.submission.dao;

import com.zalvedex.rdi.submission.bean.CountryProfile;
import com.zalvedex.rdi.submission.bean.SubmittableForm;
import com.zalvedex.rdi.submission.bean.ValidatorParameters;
import com.zalvedex.util.hibernate.HibernateUtil;

import net.sf.hibernate.Session;

public class CountryProfileManager {

	
	public static void main(String args[]){
		try {
		int contID=7;
		CountryProfile countryProfile=null;
		SubmittableForm submittableFromObj=null;
		System.out.println("hello");
		Session session=HibernateUtil.getSession();
		// The ID is boxed because Session.load takes the identifier as an object.
		countryProfile = (CountryProfile) session.load(CountryProfile.class,new Integer(contID));
        System.out.println("Country Name is: " +countryProfile.getName());
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void testMethod (){
		try {
		System.out.println("*******************************hello********************************");

		ValidatorParameters validatorParameters = null;
		// The key carries both parts of the identifier, and both are set before the load.
		ValidatorParameters.Key myKey = new ValidatorParameters.Key();
		myKey.setParameterNo(1);
		myKey.setValidatorID(1);
		Session session=HibernateUtil.getSession();
		validatorParameters = (ValidatorParameters) session.load(ValidatorParameters.class,myKey);
        System.out.println("Desc: " +validatorParameters.getDescription());
        System.out.println("Name: " +validatorParameters.getName());
        System.out.println("Required: " +validatorParameters.getRequired());
		System.out.println("Type ID: " +validatorParameters.getTypeID());
		System.out.println("Value: " +validatorParameters.getValue());
		} catch (Exception e){
			e.printStackTrace();
		}

	}
}
