/*
 * Turns a User into JSON, and JSON into a User or UserContent, through one shared Jackson mapper.
 */
package com.ralbebex.damini;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralbebex.damini.beans.User;
import com.ralbebex.damini.beans.UserContent;

import java.io.IOException;

/**
 * Converts the server's beans to and from JSON text.
 */
public class JacksonUtilConversion {

	/**
	 * The mapper is created once and is not reconfigured here, so every call can share it.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	public static String getUserJSON(User user) throws IOException {
		return mapper.writeValueAsString(user);
	}

	public static User getUser(String json) throws IOException {
		// Malformed JSON, or with Jackson's defaults a property that the bean lacks, ends in an
		// IOException rather than a partly filled bean.
		return mapper.readValue(json, User.class);
	}

	public static UserContent getUserContents(String json) throws IOException {
		return mapper.readValue(json, UserContent.class);
	}
}
