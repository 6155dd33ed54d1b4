/**
 * Puts the bound elements of this package in the service namespace and requires them to be
 * namespace-qualified.
 */
@XmlSchema(namespace = "urn:inform:api:text", elementFormDefault = XmlNsForm.QUALIFIED)
package com.zalvedex.content.ws.inform.service;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
