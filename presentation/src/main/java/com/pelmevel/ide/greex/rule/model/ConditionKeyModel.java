package com.pelmevel.ide.greex.rule.model;

/**
 * The key of one condition (rule) in the database.
 */
public class ConditionKeyModel {

	/**
	 * Two models with the same key are distinct map keys, compared by identity.
	 */
	private final String conditionKey;

	public ConditionKeyModel(String conditionKey) {
		this.conditionKey = conditionKey;
	}

	public String getConditionKey() {
		return conditionKey;
	}

}
