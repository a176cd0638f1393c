package com.pelmevel.ide.greex.rule.model;

import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The YFS_CONDITION table the rule wizards read and write, reached with the JDBC settings in
 * database.properties; the system property greex.db.url overrides the URL.
 */
public class ConditionDatabase {

	private static Connection connect() throws Exception {
		Properties settings = new Properties();
		// The file must be at the classpath root; if it is missing, the stream is null and load
		// throws.
		try (InputStream in = ConditionDatabase.class.getResourceAsStream("/database.properties")) {
			settings.load(in);
		}
		// The system property wins over url from the file; user and password always come from the
		// file.
		return DriverManager.getConnection(System.getProperty("greex.db.url", settings.getProperty("url")),
				settings.getProperty("user"), settings.getProperty("password"));
	}

	/**
	 * Every condition key.
	 */
	public static List getConditionKeys() throws Exception {
		return queryStrings("SELECT CONDITION_KEY FROM YFS_CONDITION");
	}

	/**
	 * Every condition's id, process type key and owner key, run together in that order.
	 */
	public static List getConditionIdProcessTypeKeyOwnerKeys() throws Exception {
		// The three columns are run together with no separator, so id A1, type P and owner O give
		// "A1PO". SynchToDBPanel builds the same string to compare.
		return queryStrings("SELECT CONDITION_ID || PROCESS_TYPE_KEY || OWNER_KEY FROM YFS_CONDITION");
	}

	private static List queryStrings(String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		// Each query opens and closes its own connection.
		try (Connection connection = connect(); ResultSet rs = connection.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}

	/**
	 * Each condition key, in key order, mapped to its parsed rule.
	 */
	public static Map getConditions() throws Exception {
		// A LinkedHashMap keeps the ORDER BY order of the rows.
		Map<ConditionKeyModel, Document> conditions = new LinkedHashMap<ConditionKeyModel, Document>();
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		try (Connection connection = connect(); ResultSet rs = connection.createStatement()
				.executeQuery("SELECT CONDITION_KEY, CONDITION_VALUE FROM YFS_CONDITION ORDER BY CONDITION_KEY")) {
			while (rs.next()) {
				// Every CONDITION_VALUE must parse as XML; one bad row throws, and no map is
				// returned.
				conditions.put(new ConditionKeyModel(rs.getString(1)), builder.parse(new InputSource(new StringReader(rs.getString(2)))));
			}
		}
		return conditions;
	}

	/**
	 * Updates the condition with this key, or inserts it when there is none.
	 */
	public static void saveCondition(String conditionKey, String conditionId, String processTypeKey, String ownerKey,
			String conditionValue) throws Exception {
		try (Connection connection = connect()) {
			// Both statements take the values in the same order.
			String[] sqls = { "UPDATE YFS_CONDITION SET CONDITION_ID = ?, PROCESS_TYPE_KEY = ?, OWNER_KEY = ?, CONDITION_VALUE = ? WHERE CONDITION_KEY = ?",
					"INSERT INTO YFS_CONDITION (CONDITION_ID, PROCESS_TYPE_KEY, OWNER_KEY, CONDITION_VALUE, CONDITION_KEY) VALUES (?, ?, ?, ?, ?)" };
			String[] values = { conditionId, processTypeKey, ownerKey, conditionValue, conditionKey };
			// The update runs first, and the insert runs only when no row has this key, so an
			// existing key is never inserted twice.
			for (String sql : sqls) {
				try (PreparedStatement statement = connection.prepareStatement(sql)) {
					for (int i = 0; i < values.length; i++) {
						// JDBC parameters are numbered from 1.
						statement.setString(i + 1, values[i]);
					}
					// If the insert also reports zero rows, the method returns without an error.
					if (statement.executeUpdate() > 0) {
						return;
					}
				}
			}
		}
	}

}
